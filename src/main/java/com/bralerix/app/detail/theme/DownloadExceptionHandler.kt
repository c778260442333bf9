/*
 * Turns any uncaught failure in a coroutine launched with it into a downloadFailedEvent on the
 * given ThemePackPreviewViewModel; the exception itself is neither inspected nor logged.
 */
package com.bralerix.app.detail.theme

import common.Event
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class DownloadExceptionHandler(key: CoroutineContext.Key<*>, private val viewModel: ThemePackPreviewViewModel) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel._downloadFailedEvent.value = Event(Unit)
    }
}
