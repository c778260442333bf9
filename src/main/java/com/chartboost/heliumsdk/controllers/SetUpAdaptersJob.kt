/*
 * Builds the coroutine block that initializes every partner adapter and reports completion once.
 * Skipped partners get SKIPPED status and metrics entries, and their adapters are removed. All
 * remaining adapters are then set up concurrently. Two timers run alongside this work. One reports
 * completion if set-up runs past the partner-init timeout. The other posts the init metrics after
 * a fixed delay, whatever state they are in. Completion is reported through
 * onPartnerInitializationComplete with the error collected in setUpError, by whichever of the
 * timeout or normal completion comes first.
 */
package com.chartboost.heliumsdk.controllers

import android.content.Context
import com.chartboost.heliumsdk.domain.AppConfigStorage
import com.chartboost.heliumsdk.domain.ChartboostMediationError
import com.chartboost.heliumsdk.domain.EventResult
import com.chartboost.heliumsdk.domain.Metrics
import com.chartboost.heliumsdk.domain.MetricsManager
import com.chartboost.heliumsdk.domain.PartnerConfiguration
import com.chartboost.heliumsdk.network.Endpoints
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.schedule
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * The coroutine for setting up all the partner adapters, used by the PartnerController.
 */
internal fun setUpAdaptersJob(
    skippedPartnerIds: Set<String>,
    controller: PartnerController,
    initCompletionReported: Ref.BooleanRef,
    onPartnerInitializationComplete: (ChartboostMediationError?) -> Unit,
    setUpError: Ref.ObjectRef<ChartboostMediationError?>,
    partnerConfigurationMap: Map<String, PartnerConfiguration>,
    context: Context
): suspend CoroutineScope.() -> Unit {
    return block@{
        // Reports completion once, cancelling the partner init timeout task.
        fun handleCompletion(partnerInitTimeoutTask: TimerTask) {
            // The timer thread and this coroutine can both get here, so the lock and the flag let
            // only the first caller cancel the timeout and invoke the callback. A timeout reports
            // whatever error is recorded at that moment.
            synchronized(initCompletionReported) {
                if (!initCompletionReported.element) {
                    partnerInitTimeoutTask.cancel()
                    initCompletionReported.element = true
                    onPartnerInitializationComplete(setUpError.element)
                }
            }
        }

        val partnerInitTimeoutTimer = Timer()

        // With partnerInitTimeoutSeconds of 10, completion is forced after 10000 ms. The task then
        // stops its timer thread.
        val partnerInitTimeoutTask =
            partnerInitTimeoutTimer.schedule(AppConfigStorage.partnerInitTimeoutSeconds * 1000L) {
                handleCompletion(this)
                partnerInitTimeoutTimer.cancel()
            }

        // Create a set to hold the metrics for this individual transaction for init metrics.
        val initMetricsSet = mutableSetOf<Metrics>()

        // Record metrics for the skipped partners and drop their adapters.
        skippedPartnerIds.forEach { partnerId ->
            val metrics = Metrics(partnerId, Endpoints.Sdk.Event.INITIALIZATION)
            initMetricsSet.add(metrics)

            // Skipped partners never start, so start and end are stamped back to back.
            controller.initStatuses[partnerId] = PartnerController.PartnerInitializationStatus.SKIPPED
            metrics.start = System.currentTimeMillis()
            metrics.end = System.currentTimeMillis()
            // Duration is end minus start, normally 0 or 1 ms here.
            metrics.duration = metrics.end?.minus(metrics.start ?: 0L) ?: 0L

            val adapter = controller.adapters[partnerId]
            // The versions are read before the adapter is removed, because it is gone afterwards.
            metrics.partnerSdkVersion = adapter?.getPartnerSdkVersion() ?: ""
            metrics.partnerAdapterVersion = adapter?.getAdapterVersion() ?: ""
            metrics.chartboostMediationError = ChartboostMediationError.CM_INITIALIZATION_SKIPPED
            metrics.chartboostMediationErrorMessage = ChartboostMediationError.CM_INITIALIZATION_SKIPPED.message

            // Removing the adapter here keeps it out of the keys mapped below, so skipped partners
            // are never set up.
            controller.adapters.remove(partnerId)

        }

        val initMetricsTimeoutTimer = Timer()

        // This posting runs on its own delay, independent of set-up. Entries still in progress are
        // sent as they stand when it fires.
        initMetricsTimeoutTimer.schedule(AppConfigStorage.initializationMetricsPostTimeout * 1000L) {
            val parsingError = AppConfigStorage.parsingError
            // A parsing error takes precedence and gives InitResult2B. Otherwise a valid cached
            // config gives InitResult2A, and neither gives InitResult1A.
            val result = when {
                parsingError != null -> EventResult.SdkInitializationResult.InitResult2B(parsingError)
                AppConfigStorage.validCachedConfigExists -> EventResult.SdkInitializationResult.InitResult2A
                else -> EventResult.SdkInitializationResult.InitResult1A
            }
            // Post metrics data here
            MetricsManager.postMetricsData(initMetricsSet, eventResult = result)

            // Cancels this task, then the timer stops its background thread.
            cancel()
            initMetricsTimeoutTimer.cancel()
        }

        // Iterate over partners and set them up
        val deferredList = controller.adapters.keys.map { partnerId ->
            val metrics = Metrics(partnerId, Endpoints.Sdk.Event.INITIALIZATION)
            initMetricsSet.add(metrics)

            // Launch async and return duration (Long) from async block
            async {
                val startTime = System.currentTimeMillis()

                // With no adapter or no configuration for the partner, setUp is skipped and start
                // stays unset, but duration and versions are still filled in below.
                controller.adapters[partnerId]?.let { adapter ->
                    partnerConfigurationMap[adapter.getPartnerId()]?.let { partnerConfig ->
                        metrics.start = System.currentTimeMillis()

                        controller.setUp(context, adapter, partnerConfig, metrics)
                    }
                }

                // Duration covers the whole async block, set-up included.
                val duration = System.currentTimeMillis() - startTime
                metrics.duration = duration
                // Versions come from the controller's shared adapterInfo rather than from the
                // adapter itself.
                metrics.partnerSdkVersion = PartnerController.adapterInfo[partnerId]?.partnerVersion ?: ""
                metrics.partnerAdapterVersion = PartnerController.adapterInfo[partnerId]?.adapterVersion ?: ""

                // Returning duration (so deferredList is List<Long>)
                duration
            }
        }
        // Await all the async tasks to complete
        deferredList.awaitAll()
        // After the metrics for the set up adapters have been populated, handle completion
        handleCompletion(partnerInitTimeoutTask)
        // Stops the timer thread after normal completion. If awaitAll throws, this point is not
        // reached, and the timeout task is left to report completion.
        partnerInitTimeoutTimer.cancel()
    }
}
