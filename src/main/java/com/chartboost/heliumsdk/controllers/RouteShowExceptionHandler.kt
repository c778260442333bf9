/*
 * Turns an uncaught exception in an ad show coroutine into a reported show failure. It posts a
 * failed SHOW event and stores a failed PartnerShowResult in the shared reference, so the code
 * waiting on the show reads a failure. The exception's message goes into both the event and the
 * metrics, and the default message for the show-exception error is used when it is null.
 */
package com.chartboost.heliumsdk.controllers

import com.chartboost.heliumsdk.domain.ChartboostMediationError
import com.chartboost.heliumsdk.domain.Metrics
import com.chartboost.heliumsdk.domain.MetricsManager
import com.chartboost.heliumsdk.domain.PartnerAd
import com.chartboost.heliumsdk.network.Endpoints
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineExceptionHandler

internal class RouteShowExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val partnerAd: PartnerAd,
    private val auctionIdentifier: String,
    private val internalAdShowResult: Ref.ObjectRef<PartnerController.PartnerShowResult>
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        MetricsManager.postMetricsDataForFailedEvent(
            partnerAd.request.partnerId,
            Endpoints.Sdk.Event.SHOW,
            auctionIdentifier,
            ChartboostMediationError.CM_SHOW_FAILURE_EXCEPTION,
            exception.message ?: ChartboostMediationError.CM_SHOW_FAILURE_EXCEPTION.message
        )
        // The result holds one metrics entry, marked unsuccessful and tied to the same auction id
        // as the posted event.
        internalAdShowResult.element = PartnerController.PartnerShowResult(
            partnerAd,
            setOf(
                Metrics(partnerAd.request.partnerId, Endpoints.Sdk.Event.SHOW).apply {
                    success = false
                    auctionId = auctionIdentifier
                    chartboostMediationError = ChartboostMediationError.CM_SHOW_FAILURE_EXCEPTION
                    chartboostMediationErrorMessage = exception.message ?: ChartboostMediationError.CM_SHOW_FAILURE_EXCEPTION.message
                }
            )
        )
    }
}
