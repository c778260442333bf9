/*
 * Callbacks a fullscreen ad sends to its listener for clicks, closing, expiry, recorded
 * impressions and rewards, each passing the ad itself.
 */
package com.chartboost.heliumsdk.ad

import com.chartboost.heliumsdk.domain.ChartboostMediationAdException

/**
 * Receives events of a [ChartboostMediationFullscreenAd].
 */
interface ChartboostMediationFullscreenAdListener {
    fun onAdClicked(ad: ChartboostMediationFullscreenAd)
    /**
     * Closing also carries an exception, which may be null.
     */
    fun onAdClosed(ad: ChartboostMediationFullscreenAd, error: ChartboostMediationAdException?)
    fun onAdExpired(ad: ChartboostMediationFullscreenAd)
    fun onAdImpressionRecorded(ad: ChartboostMediationFullscreenAd)
    fun onAdRewarded(ad: ChartboostMediationFullscreenAd)
}
