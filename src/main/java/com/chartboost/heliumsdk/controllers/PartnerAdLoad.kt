package com.chartboost.heliumsdk.controllers

import android.content.Context
import com.chartboost.heliumsdk.domain.ChartboostMediationAdException
import com.chartboost.heliumsdk.domain.ChartboostMediationError
import com.chartboost.heliumsdk.domain.Metrics
import com.chartboost.heliumsdk.domain.PartnerAd
import com.chartboost.heliumsdk.domain.PartnerAdLoadRequest
import com.chartboost.heliumsdk.domain.PartnerAdapter
import kotlin.jvm.internal.Ref

/**
 * A helper method to load a partner ad given a [PartnerAdLoadRequest] using the given [PartnerAdapter]. This method
 * encapsulates the finer details required to perform an ad load and should be called within the context of
 * [routeLoadWithMetrics].
 */
internal suspend fun loadPartnerAd(
    metrics: Metrics,
    adapter: PartnerAdapter,
    context: Context,
    request: PartnerAdLoadRequest,
    controller: PartnerController,
    auctionId: String,
    result: Ref.ObjectRef<Result<PartnerAd>>
) {
    // Stamped before the listener is created, so listener setup counts toward load time.
    metrics.start = System.currentTimeMillis()
    try {
        val listener = controller.createPartnerAdListener(request.adInteractionListener, auctionId)

        // handleLoadResult sees the adapter's Result before it is stored in result.
        result.element = adapter.load(context, request, listener).apply {
            controller.handleLoadResult(this, metrics)
        }

    } catch (exception: Exception) {
        metrics.end = System.currentTimeMillis()
        metrics.success = false
        // A ChartboostMediationAdException with no error of its own falls back to
        // CM_LOAD_FAILURE_EXCEPTION.
        val error = when (exception) {
            is ChartboostMediationAdException -> exception.chartboostMediationError ?: ChartboostMediationError.CM_LOAD_FAILURE_EXCEPTION
            else -> ChartboostMediationError.CM_LOAD_FAILURE_EXCEPTION
        }
        metrics.chartboostMediationError = error
        metrics.chartboostMediationErrorMessage = exception.message
        // The stored failure is always CM_LOAD_FAILURE_EXCEPTION. The more specific error only
        // goes into metrics.
        result.element = Result.failure(ChartboostMediationAdException(ChartboostMediationError.CM_LOAD_FAILURE_EXCEPTION))
    }
}
