/*
 * Waits eight seconds after a location request. If resolved is still false by then, it unregisters
 * the listener, stores true under "location_lm_timeout" and starts LocationWeatherLoader on the
 * app scope with the same callback.
 */
package com.kk.widget.library

import android.location.LocationListener
import android.location.LocationManager
import com.kk.widget.model.WeatherBean
import common.AppScope
import kd.GsonHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun LocationTimeoutWatcher(
    resolved: Ref.BooleanRef,
    manager: LocationManager,
    listener: LocationListener,
    callback: (WeatherBean?) -> Unit
) {
    delay(8000L)
    // No location arrived in time: stop listening and load with what is known
    if (!resolved.element) {
        // Removing the listener first keeps later fixes from reaching it once the fallback load
        // has begun.
        manager.removeUpdates(listener)
        GsonHelper.put("location_lm_timeout", true)
        AppScope.scope.launch { LocationWeatherLoader(callback) }
    }
}
