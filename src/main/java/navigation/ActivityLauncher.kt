package navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment

/** Starts a screen; from a context that is no activity, in a new task. */
object ActivityLauncher {

    fun start(context: Context, intent: Intent) {
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    fun start(fragment: Fragment, intent: Intent) {
        fragment.startActivity(intent)
    }

    fun launch(owner: Fragment, intent: Intent) = start(owner, intent)
}
