/*
 * Passes null to the weather callback on the main dispatcher, signalling no result.
 */
package com.kk.widget.library

import com.kk.widget.model.WeatherBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun notifyNoWeatherSearch(callback: (WeatherBean?) -> Unit) {
    withContext(Dispatchers.Main) {
        callback.invoke(null)
    }
}
