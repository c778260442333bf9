/*
 * Waits eight seconds, then, if the shared flag still says no location update arrived, unregisters
 * the listener, sets the location_lm_timeout flag through GsonHelper and launches
 * WeatherLocationRequest in AppScope.
 */
package com.kk.widget.library

import android.location.LocationListener
import android.location.LocationManager
import com.kk.widget.model.WeatherBean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import common.AppScope
import kd.GsonHelper

suspend inline fun LocationTimeoutTask(
    received: Ref.BooleanRef,
    lm: LocationManager,
    listener: LocationListener,
    noinline callback: (WeatherBean?) -> Unit
) {
    // The flag is read only once, after this delay.
    delay(timeMillis = 8000)
    // No location update arrived in time: stop listening and request with what is known
    if (!received.element) {
        lm.removeUpdates(listener)
        GsonHelper.putBoolean("location_lm_timeout", true)
        AppScope.launch {
            WeatherLocationRequest(callback)
        }
    }
}
