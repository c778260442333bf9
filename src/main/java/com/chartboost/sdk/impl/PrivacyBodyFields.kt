package com.chartboost.sdk.impl

import com.chartboost.sdk.privacy.model.DataUseConsent
import org.json.JSONObject

/**
 * Value type that holds information about privacy.
 */
internal data class PrivacyBodyFields(
    val openRtbConsent: Int? = null,
    val whitelistedPrivacyStandardsList: List<DataUseConsent>? = mutableListOf(),
    val openRtbGdpr: Int? = null,
    val openRtbCoppa: Int? = null,
    val privacyListAsJson: JSONObject? = null,
    val piDataUseConsent: String? = null,
    val tcfString: String? = null
)
