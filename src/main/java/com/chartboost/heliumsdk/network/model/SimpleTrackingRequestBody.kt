/*
 * Serializable tracking payload holding a single required auction id, written under the key
 * auction_id.
 */
package com.chartboost.heliumsdk.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SimpleTrackingRequestBody(
    @SerialName("auction_id")
    val auctionId: String
)
