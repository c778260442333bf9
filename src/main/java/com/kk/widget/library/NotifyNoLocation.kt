/*
 * Reports that no location is known by passing null to the callback.
 */
package com.kk.widget.library

import com.kk.widget.model.WeatherBean

suspend fun notifyNoLocation(callback: (WeatherBean?) -> Unit) {
    callback(null)
}
