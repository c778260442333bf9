/*
 * Logs each MaxAdViewAdListener callback of an AppLovin MAX ad view through AdLog as "oid, Max,
 * callbackName". Because every method is already implemented, a subclass overrides only the events
 * it acts on, and it must call super to keep that log line.
 */
package app.ads

import logging.AdLog
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError

/**
 * oid is the only state, and it prefixes every log entry so that events from different ad views
 * can be told apart.
 */
abstract class AdViewListener(val oid:String): MaxAdViewAdListener {

    override fun onAdExpanded(ad: MaxAd) {
        AdLog.log { "$oid, Max, onAdExpanded" }
    }

    override fun onAdCollapsed(ad: MaxAd) {
        AdLog.log { "$oid, Max, onAdCollapsed" }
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

    /**
     * No ad exists when a load fails, so only the ad unit id and the error arrive, and neither of
     * them is logged.
     */
    override fun onAdLoadFailed(adUnitId: String,  error: MaxError) {
        AdLog.log { "$oid, Max, onAdLoadFailed" }
    }

    override fun onAdDisplayFailed(ad: MaxAd,  error: MaxError) {
        AdLog.log { "$oid, Max, onAdDisplayFailed" }
    }
}
