/*
 * Handles an uncaught exception from the prebid coroutine by posting one failed PREBID metric; it
 * writes no result and touches no bid tokens.
 */
package com.chartboost.heliumsdk.controllers

import com.chartboost.heliumsdk.domain.ChartboostMediationAdException
import com.chartboost.heliumsdk.domain.ChartboostMediationError
import com.chartboost.heliumsdk.domain.MetricsManager
import com.chartboost.heliumsdk.domain.PreBidRequest
import com.chartboost.heliumsdk.network.Endpoints
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * [PartnerControllerBidderInformationExceptionHandler] posts metrics on failure
 */
class PartnerControllerBidderInformationExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val request: PreBidRequest
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Partner and auction ids are null because the failure is not tied to one partner; the
        // request's loadId is sent as the placement, and the error is the exception's own
        // ChartboostMediationError or else CM_PREBID_FAILURE_EXCEPTION.
        MetricsManager.postMetricsDataForFailedEvent(
            partnerId = null,
            event = Endpoints.Sdk.Event.PREBID,
            auctionId = null,
            error = (exception as? ChartboostMediationAdException)?.chartboostMediationError
                ?: ChartboostMediationError.CM_PREBID_FAILURE_EXCEPTION,
            errorMessage = exception.message,
            heliumPlacement = request.loadId
        )
    }
}
