/*
 * Serializable metrics report payload in which only the metrics set is required and every other
 * field defaults to null.
 */
package com.chartboost.heliumsdk.network.model

import com.chartboost.heliumsdk.domain.MetricsError
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MetricsRequestBody(

    @SerialName("auction_id")
    val auctionId: String? = null,

    @SerialName("placement_type")
    val placementType: String? = null,

    val size: BannerAdDimensions? = null,

    @Contextual
    val result: String? = null,

    val metrics: MutableSet<MetricsData>,

    @Contextual
    val error: MetricsError? = null
)
