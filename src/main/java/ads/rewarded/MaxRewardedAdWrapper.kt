/*
 * Wraps a MaxRewardedAd so that showing it sends AppLovin display events to the caller's
 * AdCallback and its revenue events to MaxAdRegistry. Each call to show first installs a new
 * display listener, then a revenue listener, then calls showAd. The displayed and hidden events
 * also pass the current stateLiveData value to MaxNativeAdLoader2. Revenue is reported under
 * delegateOid once that has been set, and under the wrapper's own oid otherwise.
 */
package ads.rewarded

import android.app.Activity

import adcallback.AdCallback

import app.ads.RewardedAdListener

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.ads.MaxRewardedAd
import com.kk.adpack.config.AdUnit

import lorvidor.MaxAdRegistry

import maxnative.MaxNativeAdLoader2

import adwrapper.BaseAdWrapper

class MaxRewardedAdWrapper(
    private val rewardedAd: MaxRewardedAd,
    oid: String,
    adUnit: AdUnit
) : BaseAdWrapper(rewardedAd, oid, adUnit) {

    /**
     * Null until setDelegateOid is called; it takes effect for any revenue event reported after it
     * is set.
     */
    private var delegateOid: String? = null

    override fun setDelegateOid(delegateOid: String) {
        this.delegateOid = delegateOid
    }

    override fun show(
        activity: Activity,
        callback: AdCallback
    ) {
        // The listener is replaced on every show, so only the latest AdCallback gets events. Each
        // override calls super first, so the RewardedAdListener(oid) handling runs before the
        // caller is notified.
        rewardedAd.setListener(object : RewardedAdListener(oid) {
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

            override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
                super.onUserRewarded(ad, reward)
                callback.onUserRewarded()
            }
        })
        // Both listeners are registered before showAd, so events raised while the ad is showing
        // reach them.
        rewardedAd.setRevenueListener { reportRevenue(this, it) }
        rewardedAd.showAd()
    }

    companion object {
        /**
         * delegateOid is read when revenue arrives, not when show was called.
         */
        private fun reportRevenue(wrapper: MaxRewardedAdWrapper, adValue: MaxAd) {
            MaxAdRegistry.notifyRevenue(wrapper.delegateOid ?: wrapper.oid, adValue)
        }
    }

}
