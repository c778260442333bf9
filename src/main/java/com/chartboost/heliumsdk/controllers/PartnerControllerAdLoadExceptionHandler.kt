/*
 * Handles an uncaught exception from a partner ad load coroutine: it posts a failed LOAD metric
 * for the request, then overwrites the shared result reference with a failure, so any code holding
 * the same Ref sees the load as failed.
 */
package com.chartboost.heliumsdk.controllers

import android.util.Size
import com.chartboost.heliumsdk.domain.ChartboostMediationAdException
import com.chartboost.heliumsdk.domain.ChartboostMediationError
import com.chartboost.heliumsdk.domain.MetricsManager
import com.chartboost.heliumsdk.domain.PartnerAd
import com.chartboost.heliumsdk.domain.PartnerAdLoadRequest
import com.chartboost.heliumsdk.network.Endpoints
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * [PartnerControllerAdLoadExceptionHandler] posts metrics on failure and stores the failure result
 * in the provided reference.
 */
class PartnerControllerAdLoadExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val request: PartnerAdLoadRequest,
    private val auctionId: String?,
    private val placementType: String,
    private val result: Ref.ObjectRef<Result<PartnerAd>>
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // A size is reported only for the "adaptive_banner" placement type; for any other type, or
        // a request without a size, null is sent.
        val size: Size? = request.size?.takeIf { placementType == "adaptive_banner" }
        // The metric keeps the exception's own error when it is a ChartboostMediationAdException,
        // and otherwise uses CM_LOAD_FAILURE_EXCEPTION.
        MetricsManager.postMetricsDataForFailedEvent(
            partnerId = request.partnerId,
            event = Endpoints.Sdk.Event.LOAD,
            auctionId = auctionId,
            error = (exception as? ChartboostMediationAdException)?.chartboostMediationError
                ?: ChartboostMediationError.CM_LOAD_FAILURE_EXCEPTION,
            errorMessage = exception.message,
            partnerName = placementType,
            size = size,
            heliumPlacement = request.identifier
        )

        // This runs after the metric post, and the stored failure always uses
        // CM_LOAD_FAILURE_EXCEPTION, even when the metric above carried a more specific error.
        result.element = Result.failure(
            ChartboostMediationAdException(ChartboostMediationError.CM_LOAD_FAILURE_EXCEPTION)
        )
    }
}
