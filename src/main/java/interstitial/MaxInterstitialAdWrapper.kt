/*
 * Wraps a loaded MAX interstitial and shows it, passing display events on to the caller's
 * AdCallback. Each show call installs a fresh listener and then calls showAd. Each override runs
 * the base listener first. On display and on hide, it tells MaxNativeAdLoader2 the current state
 * value before it calls the callback.
 */
package interstitial

import adcallback.AdCallback
import adwrapper.BaseAdWrapper
import android.app.Activity
import app.ads.RewardedAdListener
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.kk.adpack.config.AdUnit
import maxnative.MaxNativeAdLoader2

/**
 * A loaded MAX interstitial. Its revenue is only logged by the loader, so a delegate oid is not
 * kept.
 */
class MaxInterstitialAdWrapper(
    private val interstitialAd: MaxInterstitialAd,
    oid: String,
    adUnit: AdUnit,
) : BaseAdWrapper(interstitialAd, oid, adUnit) {

    /**
     * Left empty, so any delegate oid passed in is dropped.
     */
    override fun setDelegateOid(delegateOid: String) {}

    override fun show(activity: Activity, callback: AdCallback) {
        // The listener is set before showAd, so this call's callback gets the events.
        interstitialAd.setListener(object : RewardedAdListener(oid) {
            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                super.onAdDisplayFailed(ad, error)
                // A null error message is passed on as an empty string.
                callback.onAdFailedToShow(error.message ?: "")
            }

            override fun onAdDisplayed(ad: MaxAd) {
                super.onAdDisplayed(ad)
                MaxNativeAdLoader2.onShown(stateLiveData.value)
                callback.onAdShowed()
            }

            override fun onAdHidden(ad: MaxAd) {
                super.onAdHidden(ad)
                MaxNativeAdLoader2.onHidden(stateLiveData.value)
                callback.onAdClosed()
            }
        })
        interstitialAd.showAd()
    }
}
