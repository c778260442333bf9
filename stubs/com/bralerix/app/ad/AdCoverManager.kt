// Stand-in for the full-screen cover ad shown over the setup screen, whose ad SDK can't be had
// here: preloading never fills, so there is nothing to show or release.
package com.bralerix.app.ad

import android.util.Log

object AdCoverManager {

    @JvmStatic
    fun preload() {
        Log.d("AdCoverManager", "preload: no fill")
    }

    @JvmStatic
    fun release() {
    }
}
