/*
 * Holds the GDPR flag and the us_privacy string of the regulations extension, which the public
 * constructor derives from PrivacyController enums.
 */
package com.chartboost.heliumsdk.network.model

import com.chartboost.heliumsdk.controllers.PrivacyController
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class BidRequestRegsExt private constructor(
    val gdpr: Int,
    @SerialName("us_privacy") val usPrivacy: String?
) {

    constructor(
        gdpr: Int,
        ccpaConsent: Boolean?
    ) : this(
        if (gdpr == PrivacyController.PrivacySetting.TRUE.value) {
            PrivacyController.PrivacySetting.TRUE.value
        } else {
            PrivacyController.PrivacySetting.FALSE.value
        },
        when (ccpaConsent) {
            true -> PrivacyController.PrivacyString.GRANTED.consentString
            false -> PrivacyController.PrivacyString.DENIED.consentString
            // A null ccpaConsent leaves us_privacy null.
            null -> null
        }
    )
}
