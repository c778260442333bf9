package com.chartboost.heliumsdk.ad

import com.chartboost.heliumsdk.domain.ChartboostMediationError
import org.json.JSONObject

/**
 * The result of a fullscreen ad load, carrying the loaded ad if there is one.
 */
class ChartboostMediationFullscreenAdLoadResult(
    val ad: ChartboostMediationFullscreenAd?,
    loadId: String,
    metrics: JSONObject,
    error: ChartboostMediationError?
    ): AdLoadResult (loadId, metrics, error)
