package com.chartboost.heliumsdk.domain

import android.view.View

/**
 * Holds an ad returned by [PartnerAdapter.load], together with its details and the request
 * that produced it.
 */
data class PartnerAd(
    /**
     * The underlying partner SDK ad instance.
     */
    val ad: Any?,
    /**
     * Provides the key-value details of this ad, such as id or size.
     */
    val details: Map<String, String>,
    /**
     * The request that resulted in this ad
     */
    val request: PartnerAdLoadRequest
) {
    /**
     * The ad as a view if the ad is a [View], for ads displayed inline; null otherwise.
     */
    val inlineView: View? = ad as? View
}
