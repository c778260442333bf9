/*
 * Fetches weather for the current position and delivers it to a callback on the main thread.
 * Coordinates come from WeatherStore's live location state, falling back to the lat and lon of the
 * stored weather. The request also sends the stored params as JSON and a source type. On success
 * the response replaces the stored weather, gets the used coordinates, is saved and passed on;
 * missing coordinates or any exception yield null.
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

class LocationWeatherRequest {
    suspend operator fun invoke(callback: (WeatherBean?) -> Unit) {

        val location = WeatherStore.locationState().value
        if (location == null) {
            // The early exit needs both stored coordinates empty; if only one is missing,
            // execution continues and the later null-or-empty check returns null instead.
            if (TextUtils.isEmpty(WeatherStore.currentWeather()?.lat) && TextUtils.isEmpty(
                    WeatherStore.currentWeather()?.lon
                )
            ) {
                withContext(Dispatchers.Main) {
                    callback(null)
                }
                return
            }
        }

        try {
            val lat = location?.latitude?.toString() ?: WeatherStore.currentWeather()?.lat
            val lon = location?.longitude?.toString() ?: WeatherStore.currentWeather()?.lon
            val sourceType = if (WeatherStore.currentWeather() == null) {
                0
            } else {
                WeatherStore.resolveCityId(
                    location?.latitude,
                    location?.longitude,
                    WeatherStore.currentWeather()?.lat?.toDoubleOrNull(),
                    WeatherStore.currentWeather()?.lon?.toDoubleOrNull()
                )
            }
            if (lat.isNullOrEmpty() || lon.isNullOrEmpty()) {
                withContext(Dispatchers.Main) {
                    callback(null)
                }
                return
            }

            val params = WeatherStore.currentWeather()?.params
            val paramsJson = params?.let { GsonHelper.gson().toJson(it) }

            // Reuse a cached service instance or create and cache it through Retrofit
            val className = WidgetApi::class.java.name
            var service: Any? = RetrofitHolder.serviceCache?.get(className)
            val api: WidgetApi
            if (service != null) {
                api = service as WidgetApi
            } else {
                try {
                    service = RetrofitHolder.retrofit?.create(WidgetApi::class.java)
                    if (service != null) {
                        RetrofitHolder.serviceCache?.put(className, service)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // If creation threw or returned null, this cast throws and the outer catch reports
                // null.
                api = service as WidgetApi
            }
            val result = api.fetchWeather(lat, lon, paramsJson, sourceType)

            withContext(Dispatchers.Main) {
                WeatherStore.setLastUpdateTime(System.currentTimeMillis())
                GsonHelper.save(WeatherStore.cityKey(), WeatherStore.weatherKey())
                // The new bean is set before lat and lon are assigned, so the coordinates land on
                // the fresh result and are persisted by save.
                WeatherStore.setWeather(result.data as WeatherBean?)
                WeatherStore.currentWeather()?.lat = lat
                WeatherStore.currentWeather()?.lon = lon
                WeatherStore.save()
                callback(WeatherStore.currentWeather())
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                callback(null)
            }
        }
    }
}
