package extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import intentutil.IntentExtras

fun Intent.putPageName(pageName: String) {
    IntentExtras.putValue(this, pageName)
}

/** Starts the activity; outside an activity it goes into a new task. */
fun Context.launchActivity(intent: Intent) {
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}
