package com.wallo.util

import androidx.lifecycle.Observer
import util.Event

/** Observes LiveData of Events and runs the action once for each event's content. */
class EventObserver<T>(private val onEvent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(value: Event<T>) {
        value.getContentIfNotHandled()?.let(onEvent)
    }
}
