package com.chartboost.heliumsdk.domain

import android.content.Context

/**
 * Classes implementing this interface represent adapters that can be used by custom Helium
 * implementers to integrate third-party ad networks.
 */
interface PartnerAdapter {

    /**
     * Ad network's ID within the Chartboost Mediation ecosystem
     */
    fun getPartnerId(): String

    /**
     * Ad network's human-facing name
     */
    fun getPartnerDisplayName(): String

    /**
     * Ad network's adapter version (Marketing).
     */
    fun getAdapterVersion(): String

    /**
     * Ad network SDK version (Marketing).
     */
    fun getPartnerSdkVersion(): String

    /**
     * [applies] - True if GDPR applies, False otherwise, null if unknown.
     * [gdprConsentStatus] - One of [GdprConsentStatus] values depending on the user's preference.
     */
    fun setGdpr(context: Context, applies: Boolean?, gdprConsentStatus: GdprConsentStatus)

    /**
     * Notifies the partner about the CCPA compliance.
     * [hasGrantedCcpaConsent] - True if the user has given CCPA consent, false otherwise.
     * [privacyString] - IAB US privacy string.
     */
    fun setCcpaConsent(context: Context, hasGrantedCcpaConsent: Boolean, privacyString: String)

    /**
     * Notifies the partner about the COPPA subjectivity.
     * [isSubjectToCoppa] - True if the user is subject to COPPA, or false otherwise
     */
    fun setUserSubjectToCoppa(context: Context, isSubjectToCoppa: Boolean)

    /**
     * Get the bidder information for network bidding from the partner.
     * @param request: An instance of [PreBidRequest] to get the biding info for the specific placement.
     * @return A map of strings containing the bidding info.
     */
    suspend fun fetchBidderInformation(
        context: Context,
        request: PreBidRequest
    ): Map<String, String>

    /**
     * Initialize the partner SDK so that it is ready to request and display ads.
     * @param partnerConfiguration: An instance of [PartnerConfiguration] to contain necessary about setUp.
     */
    suspend fun setUp(context: Context, partnerConfiguration: PartnerConfiguration): Result<Unit>

    /**
     * Load an ad.
     * @param request: An instance of [PartnerAdLoadRequest] that contains necessary info to load ads.
     * @param partnerAdListener: An instance of [PartnerAdListener] to notify Helium of ad events.
     */
    suspend fun load(
        context: Context,
        request: PartnerAdLoadRequest, partnerAdListener: PartnerAdListener
    ): Result<PartnerAd>

    /**
     * Attempt to show the currently loaded ad.
     * @param partnerAd: An instance of [PartnerAd] to display.
     */
    suspend fun show(context: Context, partnerAd: PartnerAd): Result<PartnerAd>

    /**
     * Notify the partner SDK that a loaded ad is being invalidated and will not be shown any longer
     * @param partnerAd: An instance of [PartnerAd] to invalidate.
     */
    suspend fun invalidate(partnerAd: PartnerAd): Result<PartnerAd>
}
