package com.chartboost.heliumsdk.controllers

import android.content.Context
import com.chartboost.heliumsdk.domain.ChartboostMediationAdException
import com.chartboost.heliumsdk.domain.ChartboostMediationError
import com.chartboost.heliumsdk.domain.Metrics
import com.chartboost.heliumsdk.domain.MetricsManager
import com.chartboost.heliumsdk.domain.PreBidRequest
import com.chartboost.heliumsdk.network.Endpoints
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * This is the suspending bid job that will request the bidders information in an isolated manner.
 * The metrics are collected individually and then posted once the bid information was collected
 * for all partners that were instantiated.
 */
suspend fun routeBidJob(
    controller: PartnerController,
    request: PreBidRequest,
    context: Context,
    bidTokens: ConcurrentHashMap<String, Map<String, String>>
) {
    // Filled by the loop below, not by the async blocks, and posted only after every fetch
    // finishes or times out.
    val metricsDataSet = mutableSetOf<Metrics>()
    withContext(Dispatchers.IO) {
        val prebidFetchTimeoutMs = controller.prebidFetchTimeoutMs
        // On timeout the pending fetches are cancelled and the block yields null. Their metrics
        // are still posted with whatever fields were set, and they get no bid token entry.
        withTimeoutOrNull(prebidFetchTimeoutMs) {
            controller.adapters.keys.map { partnerId ->
                // Metrics are collected individually for each partner in order to correctly
                // attribute the start/end times.
                val metrics = Metrics(partnerId, Endpoints.Sdk.Event.PREBID)
                metricsDataSet.add(metrics)

                // The fetches are executed asynchronously
                async {
                    // The duration is updated with elapsed time when exiting the coroutine.
                    // Partners without an adapter get no bid token entry.
                    val startTime = System.currentTimeMillis()
                    controller.adapters[partnerId]?.let {
                        metrics.start = System.currentTimeMillis()
                        val fetchResult: Map<String, String> = try {
                            it.fetchBidderInformation(context, request).also {
                                metrics.end = System.currentTimeMillis()
                                metrics.success = true
                            }
                        } catch (throwable: Exception) {
                            metrics.end = System.currentTimeMillis()
                            metrics.success = false
                            metrics.chartboostMediationError = (throwable as? ChartboostMediationAdException)?.chartboostMediationError
                                ?: ChartboostMediationError.CM_PREBID_FAILURE_EXCEPTION
                            metrics.chartboostMediationErrorMessage = throwable.message
                            // A failed partner still gets an entry, an empty map, unlike a partner
                            // with no adapter.
                            emptyMap()
                        }

                        bidTokens[partnerId] = fetchResult
                    }

                    // Measured from before the adapter lookup, so it is set even when no adapter
                    // was found.
                    val duration = System.currentTimeMillis() - startTime
                    metrics.duration = duration
                    duration
                }
            }.awaitAll()
        }
    }

    // Runs even after a timeout, tagged with the load id.
    MetricsManager.postMetricsData(metricsDataSet, request.loadId)
}
