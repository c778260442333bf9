package com.chartboost.heliumsdk.ad

/**
 * Receives the result of a fullscreen ad load.
 */
interface ChartboostMediationFullscreenAdLoadListener {
    /**
     * Check result.error and result.ad; both are nullable.
     */
    fun onAdLoaded(result: ChartboostMediationFullscreenAdLoadResult)
}
