/*
 * Notifies the caller by passing null to callback, with nothing else.
 */
package com.kk.widget.library

import com.kk.widget.model.WeatherBean

internal suspend fun WeatherSearchNotifier(callback: (WeatherBean?) -> Unit) {
    callback(null)
}
