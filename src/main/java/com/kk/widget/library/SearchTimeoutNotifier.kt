/*
 * Invokes callback with null, so the receiver gets no weather.
 */
package com.kk.widget.library

import com.kk.widget.model.WeatherBean

suspend inline fun SearchTimeoutNotifier(noinline callback: (WeatherBean?) -> Unit) {
    callback(null)
}
