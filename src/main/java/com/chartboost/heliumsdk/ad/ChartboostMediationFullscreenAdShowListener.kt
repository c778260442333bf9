package com.chartboost.heliumsdk.ad

/**
 * Receives the result of a fullscreen ad show.
 */
interface ChartboostMediationFullscreenAdShowListener {
    /**
     * Check result.error, which is null when there is none.
     */
    fun onAdShown(result: ChartboostMediationAdShowResult)
}
