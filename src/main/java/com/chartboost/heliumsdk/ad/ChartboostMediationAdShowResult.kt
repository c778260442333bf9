package com.chartboost.heliumsdk.ad

import com.chartboost.heliumsdk.domain.ChartboostMediationError
import org.json.JSONObject

/**
 * Represents a Chartboost Mediation ad show result.
 *
 * @param metrics             An object that contains performance metrics associated with the
 *                            ad show operation.
 * @param error               A [ChartboostMediationError], or null if there is none.
 */
class ChartboostMediationAdShowResult(
    val metrics: JSONObject,
    var error: ChartboostMediationError?
)
