/*
 * Fetches weather for the current coordinates and hands the result, or null, to callback on the
 * main thread. Coordinates come from WeatherStore.locationFlow, and each axis falls back to the
 * cached bean's lat or lon. The cached bean also supplies params as JSON and a match index. The
 * WidgetApi service is read from RetrofitHolder's cache or created and cached there. Missing
 * coordinates or any exception end in callback(null); otherwise saveWeatherResult receives the
 * result.
 */
package com.kk.widget.library

import android.text.TextUtils
import api.WidgetApi
import com.kk.widget.manager.WeatherStore
import com.kk.widget.model.WeatherBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.RetrofitHolder
import kd.GsonHelper

suspend inline fun WeatherLocationRequest(noinline callback: (WeatherBean?) -> Unit) {
    val location = WeatherStore.locationFlow.value
    val bean = WeatherStore.weatherBean()
    // Passes when any one source is present, so lat or lon may still be empty; the later check on
    // both covers that.
    if (location != null || !TextUtils.isEmpty(bean?.lat) || !TextUtils.isEmpty(bean?.lon)) {
        try {
            // Example: with location null and bean.lat "31.2", lat becomes "31.2".
            val lat = location?.latitude?.toString() ?: bean?.lat
            val lon = location?.longitude?.toString() ?: bean?.lon
            var index = 0
            if (bean != null) {
                // Index stays 0 without a cached bean; empty cached coordinates are null, and
                // non-empty, non-numeric ones throw here and end in callback(null).
                index = WeatherStore.matchIndex(location?.latitude, location?.longitude, bean.lat?.takeIf { it.isNotEmpty() }?.toDouble(), bean.lon?.takeIf { it.isNotEmpty() }?.toDouble())
            }
            if (!lat.isNullOrEmpty() && !lon.isNullOrEmpty()) {
                val params = if (bean?.params != null) GsonHelper.gson().toJson(bean.params) else null
                val contract = WidgetApi::class.java.name
                // Reuse the cached service, creating and caching it on first use
                var service = RetrofitHolder.services()?.get(contract)
                if (service == null) {
                    try {
                        service = RetrofitHolder.retrofit()?.create(WidgetApi::class.java)
                        service?.let {
                            RetrofitHolder.services()?.put(contract, it)
                        }
                    } catch (e: Exception) {
                         e.printStackTrace()
                    }
                    if (service == null) {
                          // Thrown inside the outer try, so a missing service ends in
                          // callback(null).
                          throw NullPointerException("null cannot be cast to non-null type com.kk.widget.api.WidgetApi")
                    }
                }
                val result = (service as WidgetApi).fetchWeather(lat, lon, params, index)
                // Only the hand-off switches to Main; the fetch runs in the caller's context.
                withContext(Dispatchers.Main) {
                    saveWeatherResult(result, lat, lon, callback)
                }
            } else {
                withContext(Dispatchers.Main) {
                    callback(null)
                }
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                callback(null)
            }
        }
    } else {
        withContext(Dispatchers.Main) {
            callback(null)
        }
    }
}
