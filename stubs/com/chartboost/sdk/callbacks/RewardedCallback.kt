// Stand-in for the Chartboost SDK's rewarded-ad callback.
package com.chartboost.sdk.callbacks

import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheEvent
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.events.ShowEvent

/**
 * Declares only load and show, unlike the Chartboost SDK's RewardedCallback, which also reports
 * clicks, impressions, dismissal and earned rewards.
 */
interface RewardedCallback {
    fun onAdLoaded(event: CacheEvent, error: CacheError?)

    fun onAdShown(event: ShowEvent, error: ShowError?)
}
