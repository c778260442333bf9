/*
 * Fetches weather for the current location, falling back to the cached bean's coordinates, and
 * delivers the outcome through a callback on the main dispatcher. Coordinates feed a
 * location-change status, a cached service instance sends the request, and saveWeatherResult
 * stores and forwards the result; the failure paths pass null instead.
 */
package com.kk.widget.library

import android.location.Location
import android.text.TextUtils
import com.kk.widget.manager.WeatherStore
import com.kk.widget.model.WeatherBean
import api.WidgetApi
import network.RetrofitHolder
import kd.GsonHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun requestLocationFromLm(callback: (WeatherBean?) -> Unit) {
    // The live location may be null, in which case the coordinates come from the cached bean.
    var location = WeatherStore.locationData().value as Location?

    if (location == null) {
        // Stops early only when both cached coordinates are empty; if just one is empty, the later
        // empty-coordinate check catches it.
        if (TextUtils.isEmpty(WeatherStore.weatherBean()?.lat) &&
            TextUtils.isEmpty(WeatherStore.weatherBean()?.lon)
        ) {
            withContext(Dispatchers.Main) {
                notifyNoLocation(callback)
            }
            return
        }
    }

    try {
        // The live location wins; for example, with no location and a cached lat of "12.5", lat
        // becomes "12.5".
        val lat = location?.latitude?.toString() ?: WeatherStore.weatherBean()?.lat
        val lon = location?.longitude?.toString() ?: WeatherStore.weatherBean()?.lon
        // Without a cached bean the status is 0; otherwise compareLocation derives it from the
        // live versus cached coordinates.
        val status = if (WeatherStore.weatherBean() == null) {
            0
        } else {
            // A non-empty, non-numeric cached lat or lon throws here, which ends in notifyFailure.
            WeatherStore.compareLocation(
                location?.latitude,
                location?.longitude,
                WeatherStore.weatherBean()?.lat?.takeIf { it.isNotEmpty() }?.toDouble(),
                WeatherStore.weatherBean()?.lon?.takeIf { it.isNotEmpty() }?.toDouble()
            )
        }

        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
            withContext(Dispatchers.Main) {
                notifyInvalidCoordinates(callback)
            }
            return
        }

        // Cached request params are sent as JSON, or null when there is no bean or no params.
        val params = WeatherStore.weatherBean()?.params?.let { GsonHelper.gson().toJson(it) }

        // Reuse the cached service instance, creating and caching one if absent
        val name = WidgetApi::class.java.name
        var api = RetrofitHolder.serviceCache()?.get(name)
        // A creation failure is only printed; a null api then fails the cast below and ends in
        // notifyFailure.
        if (api == null) {
            try {
                api = RetrofitHolder.retrofit()?.create(WidgetApi::class.java)
                if (api != null) {
                    RetrofitHolder.serviceCache()?.put(name, api)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Both coordinates are non-empty after the check above, so the !! assertions hold.
        val result = (api as WidgetApi).getWeather(lat!!, lon!!, params, status)

        withContext(Dispatchers.Main) {
            saveWeatherResult(result, lat, lon, callback)
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            notifyFailure(callback)
        }
    }
}
