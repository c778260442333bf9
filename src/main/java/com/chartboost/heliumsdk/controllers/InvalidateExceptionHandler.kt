package com.chartboost.heliumsdk.controllers

import com.chartboost.heliumsdk.domain.PartnerAd
import com.chartboost.heliumsdk.utils.LogController
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Used for invalidation of ads.
 * Triggered when an exception is thrown while a partner ad is being invalidated.
 * */
internal class InvalidateExceptionHandler(key: CoroutineExceptionHandler.Key, private val partnerAd: PartnerAd) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * Only logs the failure. Nothing is rethrown or posted as a metric, so invalidation errors
     * never reach the caller.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        LogController.e("Invalidation failed for ${partnerAd.request.partnerId} and Chartboost Mediation placement ${partnerAd.request.chartboostPlacement}. Error: ${exception.message}.")
    }
}
