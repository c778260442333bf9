package setup

import android.content.Intent
import com.bralerix.application.IMEApplication
import com.bralerix.ikeyboarduirestruct.NavigationActivity

/**
 * What follows a finished setup: when the closing setup screen was the app's only screen (it was
 * opened from outside the app), the home opens with the "setup" source.
 */
object SetupFlow {

    @JvmStatic
    fun onSetupFinished() {
        val app = IMEApplication.getInstance()
        if (app.activeActivityCount <= 1) {
            val intent = NavigationActivity.newIntent(app, "setup")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            app.startActivity(intent)
        }
    }
}
