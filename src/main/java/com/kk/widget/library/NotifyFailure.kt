/*
 * Reports a failed weather request by passing null to the callback.
 */
package com.kk.widget.library

import com.kk.widget.model.WeatherBean

suspend fun notifyFailure(callback: (WeatherBean?) -> Unit) {
    callback(null)
}
