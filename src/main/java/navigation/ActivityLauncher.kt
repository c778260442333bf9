package navigation

import android.content.Context
import android.content.Intent
import android.app.Activity

/** Starts a screen; from a context that is no activity, in a new task. */
object ActivityLauncher {

    fun start(context: Context, intent: Intent) {
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
