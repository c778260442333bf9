/*
 * A rewarded ad for one location that forwards caching, showing, clearing and cache checks to a
 * RewardedApi built from the optional mediation. Every public call first checks that the SDK has
 * started. If it has not, cache and show report SESSION_NOT_STARTED to the callback on the main
 * thread, clearCache does nothing and isCached returns false.
 */
package com.chartboost.sdk.ads

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.os.HandlerCompat
import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.Mediation
import com.chartboost.sdk.callbacks.RewardedCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheEvent
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.events.ShowEvent
import com.chartboost.sdk.impl.RewardedApi
import com.chartboost.sdk.impl.RewardedApiFactory
import com.chartboost.sdk.internal.Model.CBError

class Rewarded(override val location: String, private val callback: RewardedCallback, private val mediation: Mediation? = null) : Ad {

    /**
     * Created on first access, and every access below comes after a successful SDK start check.
     */
    private val api: RewardedApi by lazy {
        RewardedApiFactory.create(mediation)
    }

    /**
     * Asynchronous main-looper handler, so posted callbacks are not held behind display sync
     * barriers.
     */
    private val mainThreadHandler: Handler = HandlerCompat.createAsync(Looper.getMainLooper())

    /**
     * isCache picks onAdLoaded over onAdShown, and each event carries a null id plus this ad.
     */
    private fun postSessionNotStartedInMainThread(isCache:Boolean){
        try {
            mainThreadHandler.post {
                if(isCache)
                    callback.onAdLoaded(CacheEvent(null,this),CacheError(CacheError.Code.SESSION_NOT_STARTED))
                else
                    callback.onAdShown(ShowEvent(null,this),ShowError(ShowError.Code.SESSION_NOT_STARTED))
            }
        }catch (e:Exception){
            // When posting fails, the error is only logged and the callback is never reached.
            Log.e("Chartboost","Interstitial ad cannot post session not started callback $e")
        }
    }

    override fun cache() {
        if(Chartboost.isSdkStarted().not()){
            postSessionNotStartedInMainThread(true)
            return
        }
        return api.cache(this, callback)
    }

    override fun cache(bidResponse: String?) {
        val sdkStarted = Chartboost.isSdkStarted()
        if (sdkStarted.not()) {
            postSessionNotStartedInMainThread(true)
            return
        }

        // A null or empty bid is reported through cacheError with an empty id and
        // INVALID_RESPONSE, and no load is attempted.
        if(bidResponse.isNullOrEmpty()){
            api.cacheError("", CBError.CBImpressionError.INVALID_RESPONSE)
            return
        }

        return api.cache(this, callback, bidResponse)
    }

    override fun clearCache(): Unit = if(Chartboost.isSdkStarted()) api.clearCache() else {}

    override fun isCached(): Boolean = if(Chartboost.isSdkStarted()) api.isCached() else false

    override fun show() {
        if(Chartboost.isSdkStarted().not()){
            postSessionNotStartedInMainThread(false)
            return
        }
        return api.show(this, callback)
    }
}
