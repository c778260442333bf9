/*
 * Passes each partner ad event straight to the wrapped AdInteractionListener with the same
 * PartnerAd; only expiration does extra work, posting an EXPIRATION metric tagged with the auction
 * id given at construction.
 */
package com.chartboost.heliumsdk.controllers

import com.chartboost.heliumsdk.domain.AdInteractionListener
import com.chartboost.heliumsdk.domain.ChartboostMediationAdException
import com.chartboost.heliumsdk.domain.Metrics
import com.chartboost.heliumsdk.domain.MetricsManager
import com.chartboost.heliumsdk.domain.PartnerAd
import com.chartboost.heliumsdk.domain.PartnerAdListener
import com.chartboost.heliumsdk.network.Endpoints

/**
 * Forwards partner ad events to an AdInteractionListener and logs metrics for expiration.
 * @param adInteractionListener: The provided AdInteractionListener in the PartnerAd.
 * @param auctionId: The auctionId.
 */
class PartnerControllerPartnerAdListener(
    private val adInteractionListener: AdInteractionListener,
    private val auctionId: String?
) : PartnerAdListener {

    /**
     * A partner impression is reported as onImpressionTracked.
     */
    override fun onPartnerAdImpression(partnerAd: PartnerAd) =
        adInteractionListener.onImpressionTracked(partnerAd)

    override fun onPartnerAdClicked(partnerAd: PartnerAd) =
        adInteractionListener.onClicked(partnerAd)

    override fun onPartnerAdExpired(partnerAd: PartnerAd) {
        // The listener is told first, so the metric post below runs only if this call returns
        // without throwing.
        adInteractionListener.onExpired(partnerAd)

        // Log the expired event to metrics.
        val metricsExpired = Metrics(partnerAd.request.partnerId, Endpoints.Sdk.Event.EXPIRATION)
        // auctionId may be null, in which case the metric carries no auction.
        metricsExpired.auctionId = auctionId

        MetricsManager.postMetricsData(listOf(metricsExpired))
    }

    /**
     * cmError is forwarded as is, including when it is null.
     */
    override fun onPartnerAdDismissed(partnerAd: PartnerAd, cmError: ChartboostMediationAdException?) =
        adInteractionListener.onDismissed(partnerAd, cmError)

    override fun onPartnerAdRewarded(partnerAd: PartnerAd) =
        adInteractionListener.onRewarded(partnerAd)
}
