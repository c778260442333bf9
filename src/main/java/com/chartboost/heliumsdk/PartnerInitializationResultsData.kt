package com.chartboost.heliumsdk

import org.json.JSONObject

/**
 * This data class simply contains an initialization data object for each partner, to be
 * delivered to [PartnerInitializationResultsObserver].
 *
 * @param data A [JSONObject] containing partner initialization data.
 */
data class PartnerInitializationResultsData(
    val data: JSONObject
)
