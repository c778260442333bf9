package com.bralerix.app.detail.widget.set

import com.kk.widget.model.WeatherBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * How long a network location request may take before the weather is given up on.
 */
suspend fun awaitLocationTimeout() {
    delay(8_000L)
}

/**
 * A location request timed out before: the weather is fetched for the stored coordinates.
 */
suspend fun startLocationTimeout(callback: (WeatherBean?) -> Unit) {
    updateWeatherForLocation(null, callback)
}

/**
 * The location request failed: the callback gets null on Main.
 */
suspend fun onLocationError(callback: (WeatherBean?) -> Unit) {
    withContext(Dispatchers.Main) { callback(null) }
}
