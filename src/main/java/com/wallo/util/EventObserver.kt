package com.wallo.util

import androidx.lifecycle.Observer
import common.Event

/** Observes an Event and hands its content on once. */
class EventObserver<T>(private val onEvent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(value: Event<T>) {
        value.getContentIfNotHandled()?.let(onEvent)
    }
}
