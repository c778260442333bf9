/*
 * Logs each MaxRewardedAdListener callback of an AppLovin MAX rewarded ad through AdLog as "oid,
 * Max, callbackName". This covers video start, video completion and the reward grant. Every method
 * has a body, so a subclass overrides just the events it needs and calls super to keep the log
 * entry.
 */
package app.ads

import logging.AdLog
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener

abstract class RewardedAdListener(val oid: String): MaxRewardedAdListener {

    override fun onRewardedVideoStarted(ad: MaxAd) {
        AdLog.log { "$oid, Max, onRewardedVideoStarted" }
    }

    override fun onRewardedVideoCompleted(ad: MaxAd) {
        AdLog.log { "$oid, Max, onRewardedVideoCompleted" }
    }

    /**
     * Only the event name is logged, not the MaxReward contents, so any logic that grants the
     * reward belongs in a subclass override.
     */
    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        AdLog.log { "$oid, Max, onUserRewarded" }
    }

    override fun onAdLoaded(ad: MaxAd) {
        AdLog.log { "$oid, Max, onAdLoaded" }
    }

    override fun onAdDisplayed(ad: MaxAd) {
        AdLog.log { "$oid, Max, onAdDisplayed" }
    }

    override fun onAdHidden(ad: MaxAd) {
        AdLog.log { "$oid, Max, onAdHidden" }
    }

    override fun onAdClicked(ad: MaxAd) {
        AdLog.log { "$oid, Max, onAdClicked" }
    }

    override fun onAdLoadFailed(adUnitId: String,  error: MaxError) {
        AdLog.log { "$oid, Max, onAdLoadFailed" }
    }

    override fun onAdDisplayFailed(ad: MaxAd,  error: MaxError) {
        AdLog.log { "$oid, Max, onAdDisplayFailed" }
    }
}
