// Stand-in for the company ad pack's listener of one placement.
package adlistener

import admodel.AdData

interface AdListener {
    fun onAdLoaded(placementId: String) {}

    fun onAdLoadError(placementId: String, errorMsg: String) {}

    fun onAdInflated(adData: AdData?) {}

    fun onAdClosed(placementId: String) {}

    fun onUserRewarded(placementId: String) {}
}
