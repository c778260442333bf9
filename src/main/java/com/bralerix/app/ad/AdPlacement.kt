package com.bralerix.app.ad

import android.app.Activity

/**
 * An ad placement that can be loaded ahead and shown.
 */
interface AdPlacement {
    fun preload(activity: Activity)

    fun showAd(activity: Activity): Boolean
}
