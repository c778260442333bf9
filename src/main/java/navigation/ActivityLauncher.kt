package navigation

import android.content.Intent
import androidx.fragment.app.Fragment

object ActivityLauncher {
    fun start(fragment: Fragment, intent: Intent) {
        fragment.startActivity(intent)
    }

    fun launch(owner: Fragment, intent: Intent) = start(owner, intent)
}
