/*
 * Coroutine exception handler that turns on the view model's error state when a load fails, but
 * only while no items have been shown yet.
 */
package com.bralerix.app.main.theme

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExceptionHandler internal constructor(private val model: ThemePackListViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        val items = model.items.value
        if (items.isNullOrEmpty()) {
            model._error.value = true
        }
    }
}
