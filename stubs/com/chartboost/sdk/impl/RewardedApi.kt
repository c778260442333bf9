// Stand-in for the Chartboost SDK's rewarded-ad engine: nothing is ever cached, so a cache answers
// "no ad found" and a show "no cached ad"; no reward is granted.
package com.chartboost.sdk.impl

import android.util.Log
import com.chartboost.sdk.Mediation
import com.chartboost.sdk.ads.Ad
import com.chartboost.sdk.callbacks.RewardedCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheEvent
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.events.ShowEvent
import com.chartboost.sdk.internal.Model.CBError

class RewardedApi {
    fun cache(ad: Ad, callback: RewardedCallback) =
        callback.onAdLoaded(CacheEvent(null, ad), CacheError(CacheError.Code.NO_AD_FOUND))

    fun cache(ad: Ad, callback: RewardedCallback, bidResponse: String) = cache(ad, callback)

    fun cacheError(location: String, error: CBError.CBImpressionError) {
        Log.e("Chartboost", "cache error at '$location': $error")
    }

    fun clearCache() {}

    fun isCached() = false

    fun show(ad: Ad, callback: RewardedCallback) =
        callback.onAdShown(ShowEvent(null, ad), ShowError(ShowError.Code.NO_CACHED_AD))
}

object RewardedApiFactory {
    fun create(mediation: Mediation?) = RewardedApi()
}
