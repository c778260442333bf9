// Stand-in for the Chartboost Mediation SDK's request bodies that its network calls send.
package com.chartboost.heliumsdk.network.model

import com.chartboost.heliumsdk.domain.Bids
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AdLoadNotificationRequestBody(
    @SerialName("placement_name") val placementName: String,
    @SerialName("ad_type") val adType: String,
    @SerialName("load_id") val loadId: String,
    val status: String,
)

@Serializable
class AuctionWinnerRequestBody(val bids: Bids)

@Serializable
class BannerSizeBody

@Serializable
class BidRequestBody

@Serializable
class BannerAdDimensions

@Serializable
class MetricsData
