/*
 * Fetches weather for a fresh location or, when none is given, for the coordinates saved with the
 * last stored weather, and hands the result to the callback on the main thread. Coordinates and a
 * metric version go to the WidgetApi weather call, together with the stored request params
 * serialised as JSON. A successful result goes to storeSearchResult. Missing coordinates and any
 * thrown exception end in callback(null).
 */
package com.bralerix.app.detail.widget.set

import android.location.Location
import android.text.TextUtils
import api.WidgetApi
import com.kk.widget.manager.WeatherStore
import com.kk.widget.model.WeatherBean
import kd.GsonHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.RetrofitHolder

suspend fun updateWeatherForLocation(location: Location?, callback: (WeatherBean?) -> Unit) {
    // Bails out only when there is no location and the stored lat and lon are both empty; if just
    // one is empty, the check further down catches it.
    if (location == null && TextUtils.isEmpty(WeatherStore.getWeatherBean()?.lat) && TextUtils.isEmpty(
            WeatherStore.getWeatherBean()?.lon
        )
    ) {
        withContext(Dispatchers.Main) { callback(null) }
        return
    }
    try {
        val latitude = if (location == null) WeatherStore.getWeatherBean()?.lat else location.latitude.toString()
        val longitude =
            if (location == null) WeatherStore.getWeatherBean()?.lon else location.longitude.toString()
        // With no stored weather the version is 0; otherwise compareLocation gets the new and the
        // stored coordinates, where the new pair is null whenever location is null.
        val metricVersion = if (WeatherStore.getWeatherBean() == null) 0 else {
            val lat1 = location?.latitude
            val lon1 = location?.longitude
            // An empty stored value is null, and a non-empty, non-numeric one throws here, which
            // ends in callback(null).
            val lat2 = WeatherStore.getWeatherBean()?.lat?.takeIf { it.isNotEmpty() }?.let { value -> value.toDouble() }
            val lon2 = WeatherStore.getWeatherBean()?.lon?.takeIf { it.isNotEmpty() }?.let { value -> value.toDouble() }
            WeatherStore.compareLocation(lat1, lon1, lat2, lon2)
        }
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            val bodyStr = WeatherStore.getWeatherBean()?.params?.let { GsonHelper.getGson().toJson(it) }
            // Services are cached by class name; a new one is created through Retrofit when missing
            val className = WidgetApi::class.java.name
            var service: Any? = RetrofitHolder.getServiceMap()?.get(className)
            if (service == null) {
                try {
                    service = RetrofitHolder.getRetrofit()?.create(WidgetApi::class.java)
                    if (service != null) {
                        RetrofitHolder.getServiceMap()?.put(className, service)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // If no service could be created, casting null here throws, and the outer catch turns
            // that into callback(null).
            val result = (service as WidgetApi)
                .getWeather(latitude!!, longitude!!, bodyStr, metricVersion)
            // Storing the result and calling back both run on the main thread.
            withContext(Dispatchers.Main) {
                storeSearchResult(result, latitude, longitude, callback)
            }
        } else {
            withContext(Dispatchers.Main) { callback(null) }
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) { callback(null) }
    }
}
