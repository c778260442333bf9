/*
 * Reports a failed search by passing null to callback.
 */
package com.kk.widget.library

import com.kk.widget.model.WeatherBean

internal suspend fun WeatherSearchError(callback: (WeatherBean?) -> Unit) {
    callback(null)
}
