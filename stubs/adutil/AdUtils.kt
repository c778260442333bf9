// Stand-in for the company ad pack's utilities.
package adutil

import android.app.Activity

object AdUtils {
    fun isActivityFinishing(activity: Activity?) =
        activity == null || activity.isFinishing || activity.isDestroyed
}
