package com.chartboost.heliumsdk.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Read from snake_case JSON keys; "chartboost_placement" and "format" have no default and so must
 * be present, while a missing "auto_refresh_rate" becomes 0.
 */
@Serializable
data class Placement(
    /**
     * Defaults to 0.
     * When a value higher than 0 is provided, it indicates that the placement will be auto refreshed at this interval.
     */
    @SerialName("auto_refresh_rate")
    val autoRefreshRate: Int = 0,

    /**
     * Chartboost Mediation placement name, the developer-provide identifier used for this placement
     * that is meaningful to the publisher.
     */
    @SerialName("chartboost_placement")
    val chartboostPlacement: String,

    /**
     * The ad format supported by this placement.
     */
    @SerialName("format")
    @Serializable(with = AdFormatEnumSetSerializer::class)
    val format: AdFormat
)
