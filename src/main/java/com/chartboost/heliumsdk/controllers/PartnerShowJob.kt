/*
 * Builds the coroutine block that shows one partner ad through its adapter and records a SHOW
 * metrics entry for it. The adapter is found by partner ID, and show plus the controller's result
 * handling run under a configured timeout. The block then publishes a PartnerShowResult through
 * the shared reference and posts the metrics under the load ID.
 */
package com.chartboost.heliumsdk.controllers

import android.content.Context
import com.chartboost.heliumsdk.domain.AppConfigStorage
import com.chartboost.heliumsdk.domain.ChartboostMediationError
import com.chartboost.heliumsdk.domain.Metrics
import com.chartboost.heliumsdk.domain.MetricsManager
import com.chartboost.heliumsdk.domain.PartnerAd
import com.chartboost.heliumsdk.network.Endpoints
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeout

/**
 * The coroutine for attempting to show a partner, used by the PartnerController.
 */
internal fun partnerShowJob(
    partnerAd: PartnerAd,
    controller: PartnerController,
    internalAdShowResult: Ref.ObjectRef<PartnerController.PartnerShowResult?>,
    loadId: String,
    auctionIdentifier: String,
    context: Context
): suspend CoroutineScope.() -> Unit {
    return block@{
        // Create a set to hold the metrics for this individual transaction.
        val metricsSet = mutableSetOf<Metrics>()

        val metrics = Metrics(partnerAd.request.partnerId, Endpoints.Sdk.Event.SHOW)
        metricsSet.add(metrics)

        // If no adapter is registered for the partner, nothing is shown, yet the bare metrics
        // entry is still returned and posted.
        controller.adapters[partnerAd.request.partnerId]?.let { adapter ->
            metrics.auctionId = auctionIdentifier

            // Call show method and timeout it if it takes too long.
            val timeout = AppConfigStorage.showTimeoutSeconds * 1000L

            // Seconds become milliseconds here, so a showTimeoutSeconds of 5 gives 5000 ms.
            withTimeout(timeout) {
                metrics.start = System.currentTimeMillis()
                val startTime = System.currentTimeMillis()

                // Any exception from show or handleShowResult marks the entry as a show failure,
                // using the exception's message when it has one.
                try {
                    val result = adapter.show(context, partnerAd)
                    controller.handleShowResult(result, metrics)
                } catch (e: Exception) {
                    metrics.end = System.currentTimeMillis()
                    metrics.success = false
                    metrics.chartboostMediationError = ChartboostMediationError.CM_SHOW_FAILURE_EXCEPTION
                    metrics.chartboostMediationErrorMessage =
                        e.message ?: ChartboostMediationError.CM_SHOW_FAILURE_EXCEPTION.message
                }

                // Timed from the local start, so a show that takes 120 ms yields a duration of
                // about 120 ms on both success and failure.
                metrics.duration = System.currentTimeMillis() - startTime
            }
        }

        // The caller reads the outcome through this reference.
        internalAdShowResult.element = PartnerController.PartnerShowResult(partnerAd, metricsSet)

        // Post metrics data here
        MetricsManager.postMetricsData(metricsSet, loadId)
    }
}
