/*
 * Coroutine exception handler that logs an uncaught adapter set-up failure and stores
 * CM_INITIALIZATION_FAILURE_EXCEPTION in the shared reference, the kind of error holder
 * setUpAdaptersJob passes to its completion callback.
 */
package com.chartboost.heliumsdk.controllers

import com.chartboost.heliumsdk.domain.ChartboostMediationError
import com.chartboost.heliumsdk.utils.LogController
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineExceptionHandler

internal class SetUpAdaptersExceptionHandler(
    private val setUpError: Ref.ObjectRef<ChartboostMediationError?>
) : CoroutineExceptionHandler, AbstractCoroutineContextElement(
    CoroutineExceptionHandler
) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        LogController.e("Failed to set up adapters: $exception")
        // A later failure writes the same value again, so the reference only tells whether any
        // failure occurred.
        setUpError.element = ChartboostMediationError.CM_INITIALIZATION_FAILURE_EXCEPTION
    }
}
