package com.chartboost.heliumsdk.domain

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject

/**
 * Data class for any necessary information that may be needed for adapters to setup properly.
 * Currently, only [credentials] are being supported.
 */
data class PartnerConfiguration(
    /**
     * Json formatted partner credentials.
     */
    val credentials: JsonObject = buildJsonObject {}
)
