package adsdk

import android.view.View
import android.view.ViewGroup

/**
 * Stands in for the ad SDK's loaded native feed ad (the SDK can't be had; its ads never fill, so
 * none is made in the app): the ad's view, shown in a container.
 */
class FeedNativeAd(private val adView: View) {
    fun showIn(container: ViewGroup) {
        (adView.parent as? ViewGroup)?.removeView(adView)
        container.removeAllViews()
        container.addView(adView)
    }
}
