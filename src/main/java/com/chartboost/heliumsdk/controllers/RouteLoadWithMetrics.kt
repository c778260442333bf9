/*
 * Routes one partner ad load to the adapter registered for the request's partner id and records
 * load metrics around it. The outcome is written into the shared result reference rather than
 * returned. The return value only signals completion: Unit when no adapter is found, or the
 * elapsed milliseconds after a load. The metrics object joins the caller's set before the load
 * begins.
 */
package com.chartboost.heliumsdk.controllers

import android.content.Context
import android.util.Size
import com.chartboost.heliumsdk.domain.ChartboostMediationAdException
import com.chartboost.heliumsdk.domain.ChartboostMediationError
import com.chartboost.heliumsdk.domain.Metrics
import com.chartboost.heliumsdk.domain.MetricsManager
import com.chartboost.heliumsdk.domain.PartnerAd
import com.chartboost.heliumsdk.domain.PartnerAdLoadRequest
import com.chartboost.heliumsdk.network.Endpoints
import kotlin.jvm.internal.Ref
import kotlin.system.measureTimeMillis
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A helper method to bridge and facilitate the ad load lifecycle. This method awaits ad load, stores the outcome in
 * [result] and returns the load duration in milliseconds.
 */
internal suspend fun routeLoadWithMetrics(
    controller: PartnerController,
    request: PartnerAdLoadRequest,
    loadMetricsSet: MutableSet<Metrics>,
    auctionId: String,
    lineItemId: String,
    isMediation: Boolean,
    placementType: String,
    context: Context,
    result: Ref.ObjectRef<Result<PartnerAd>>
): Any {
    val adapter = controller.adapters[request.partnerId]

    if (adapter == null) {
        MetricsManager.postMetricsDataForFailedEvent(
            request.partnerId,
            Endpoints.Sdk.Event.LOAD,
            auctionId,
            ChartboostMediationError.CM_LOAD_FAILURE_ADAPTER_NOT_FOUND,
            ChartboostMediationError.CM_LOAD_FAILURE_ADAPTER_NOT_FOUND.message,
            placementType,
            size = if (request.size != null && placementType == "adaptive_banner") request.size else null,
            heliumPlacement = request.identifier
        )
        result.element = Result.failure(ChartboostMediationAdException(ChartboostMediationError.CM_LOAD_FAILURE_ADAPTER_NOT_FOUND))
        // A non-null value keeps the caller's timeout handling from treating this as a timeout.
        return Unit
    }

    // Adding the metrics before loading means that a cancelled load, for example one cut off by a
    // timeout, still leaves its metrics in the caller's set, with duration never assigned.
    val loadMetrics = Metrics(adapter.getPartnerId(), Endpoints.Sdk.Event.LOAD)
    loadMetricsSet.add(loadMetrics)

    loadMetrics.auctionId = auctionId
    loadMetrics.lineItemId = lineItemId
    loadMetrics.networkType = Metrics.NetworkType.getType(isMediation)
    loadMetrics.partnerPlacement = request.partnerPlacement

    loadMetrics.placementType = placementType
    // Size is recorded only for adaptive banners that carry a size; a plain banner with a size
    // leaves loadMetrics.size unset.
    if (placementType == "adaptive_banner" && request.size != null) {
        loadMetrics.size = Size(request.size.width, request.size.height)
    }
    val time = measureTimeMillis {
        // The partner load runs on the main thread, and the measured time also covers the switch
        // to Main.
        withContext(Dispatchers.Main) {
            loadPartnerAd(
                loadMetrics,
                adapter,
                context,
                request,
                controller,
                auctionId,
                result
            )
        }
    }
    loadMetrics.duration = time
    // The Long is non-null, so the timeout wrapper can tell a finished load from a timed-out one.
    return time
}
