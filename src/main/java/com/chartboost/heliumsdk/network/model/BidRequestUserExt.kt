/*
 * User extension of a bid request that combines caller-supplied consent, impression depth and
 * keywords with a session duration and publisher user id read from global state at construction.
 */
package com.chartboost.heliumsdk.network.model

import com.chartboost.heliumsdk.HeliumSdk
import com.chartboost.heliumsdk.domain.Keywords
import com.chartboost.heliumsdk.domain.serializers.KeywordsSerializer
import com.chartboost.heliumsdk.utils.Environment
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class BidRequestUserExt private constructor(
    val consent: String? = null,
    @SerialName("impdepth") val impressionDepth: Int,
    @SerialName("sessionduration") val sessionDuration: Int = Environment.sessionTimeSeconds,
    @SerialName("publisher_user_id") val publisherUserId: String? = HeliumSdk.userIdentifier?.ifEmpty { null },
    @Serializable(KeywordsSerializer::class) val keywords: Keywords
) {

    constructor(
        consentGiven: Boolean?,
        impressionDepth: Int,
        keywords: Keywords
    ) : this(
        consent = if (consentGiven == true) "1" else null,
        impressionDepth = impressionDepth,
        keywords = keywords
    )
}
