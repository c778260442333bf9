// Stand-in for the app's ad placements, whose ad SDK can't be had here: no ad ever fills, so show()
// leaves the screen as it is, and loadAd leaves its container empty.
package ads

import android.app.Activity
import android.util.Log
import android.view.ViewGroup

enum class AdSlot {
    SETUP;

    fun show(activity: Activity) {
        Log.d("AdSlot", "$name: no fill")
    }

    companion object {
        fun loadAd(container: ViewGroup, activity: Activity) {
            Log.d("AdSlot", "set as: no fill")
        }
    }
}
