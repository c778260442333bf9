// Stand-in for the app's ad placements, whose ad SDK can't be had here: no ad ever fills, so show()
// leaves the screen as it is.
package ads

import android.app.Activity
import android.util.Log

enum class AdSlot {
    SETUP;

    fun show(activity: Activity) {
        Log.d("AdSlot", "$name: no fill")
    }
}
