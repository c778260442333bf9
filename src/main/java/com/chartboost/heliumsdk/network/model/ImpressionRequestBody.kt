/*
 * Carries one nullable auction id, which kotlinx.serialization writes under the key auction_id.
 */
package com.chartboost.heliumsdk.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ImpressionRequestBody(
    @SerialName("auction_id")
    val auctionId: String?,
)
