package com.chartboost.heliumsdk.ad

import com.chartboost.heliumsdk.domain.ChartboostMediationError
import org.json.JSONObject

/**
 * Represents a Chartboost Mediation ad load result.
 * @param loadId            The Chartboost Mediation load identifier associated with
 *                          this load attempt.
 * @param metrics           An object that contains performance metrics associated with the ad
 *                          load operation.
 * @param error             A [ChartboostMediationError], or null if there is none.
 */
open class AdLoadResult(
    val loadId: String,
    val metrics: JSONObject,
    var error: ChartboostMediationError?
)
