/*
 * Bounds a partner ad load by a timeout that the controller picks for the request's ad format.
 * routeLoadWithMetrics runs inside withTimeoutOrNull, and its non-null Any return type means a
 * null outcome comes only from the timeout elapsing and cancelling the load. In that case a
 * timeout failure event is posted, and a timeout failure is written into the shared result
 * reference. Exceptions other than the timeout are not caught here.
 */
package com.chartboost.heliumsdk.controllers

import android.content.Context
import com.chartboost.heliumsdk.domain.ChartboostMediationAdException
import com.chartboost.heliumsdk.domain.ChartboostMediationError
import com.chartboost.heliumsdk.domain.Metrics
import com.chartboost.heliumsdk.domain.MetricsManager
import com.chartboost.heliumsdk.domain.PartnerAd
import com.chartboost.heliumsdk.domain.PartnerAdLoadRequest
import com.chartboost.heliumsdk.network.Endpoints
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withTimeoutOrNull

/**
 * A helper method that wraps [routeLoadWithMetrics] with a configurable timeout. If this operation times out, an
 * appropriate failure [Result] will be stored in [result].
 */
internal suspend fun routeLoadWithTimeout(
    controller: PartnerController,
    request: PartnerAdLoadRequest,
    loadMetricsSet: MutableSet<Metrics>,
    auctionId: String,
    lineItemId: String,
    isMediation: Boolean,
    placementType: String,
    context: Context,
    result: Ref.ObjectRef<Result<PartnerAd>>
) {
    val timeoutMillis = controller.getLoadTimeoutMs(request.format)
    withTimeoutOrNull(timeoutMillis) {
        routeLoadWithMetrics(
            controller,
            request,
            loadMetricsSet,
            auctionId,
            lineItemId,
            isMediation,
            placementType,
            context,
            result
        )
    } ?: run {
        // As in the metrics path, size is reported only when the placement is an adaptive banner
        // and the request has a size.
        MetricsManager.postMetricsDataForFailedEvent(
            request.partnerId,
            Endpoints.Sdk.Event.LOAD,
            auctionId,
            ChartboostMediationError.CM_LOAD_FAILURE_TIMEOUT,
            ChartboostMediationError.CM_LOAD_FAILURE_TIMEOUT.message,
            placementType,
            size = if (request.size != null && placementType == "adaptive_banner") request.size else null,
            heliumPlacement = request.identifier
        )
        // This overwrites anything the cancelled load may already have stored, so callers see a
        // timeout.
        result.element = Result.failure(ChartboostMediationAdException(ChartboostMediationError.CM_LOAD_FAILURE_TIMEOUT))
    }
}
