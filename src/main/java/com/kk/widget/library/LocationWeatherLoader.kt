/*
 * Fetches weather for the live location or, failing that, the coordinates saved in the stored
 * weatherBean, and reports on the main thread. With no coordinates at all, or with an empty one,
 * it notifies and returns. Otherwise it reuses or creates the cached WidgetApi service and calls
 * fetchWeather with the serialized params and a location index. The result goes to
 * saveWeatherResult, and any exception goes to notifyFailure.
 */
package com.kk.widget.library

import android.text.TextUtils
import com.kk.widget.manager.WeatherStore
import com.kk.widget.model.WeatherBean
import api.WidgetApi
import network.RetrofitHolder
import kd.GsonHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LocationWeatherLoader(callback: (WeatherBean?) -> Unit) {
    val location = WeatherStore.locationFlow.value
    // This returns early only when all three are missing, so a live location with no stored bean
    // still goes on.
    if (location == null && TextUtils.isEmpty(WeatherStore.weatherBean?.lat) && TextUtils.isEmpty(
            WeatherStore.weatherBean?.lon
        )
    ) {
        withContext(Dispatchers.Main) { notifyNoLocation(callback) }
        return
    }
    try {
        // A live location supplies both values. Without one, both come from the stored bean.
        val lat: String? = location?.latitude?.toString() ?: WeatherStore.weatherBean?.lat
        val lon: String? = location?.longitude?.toString() ?: WeatherStore.weatherBean?.lon
        // Index is 0 with nothing stored; an empty stored coordinate is passed as null, while a
        // non-empty unparsable one throws here and ends in reportLocationError.
        val index = if (WeatherStore.weatherBean == null) 0
        else WeatherStore.locationIndex(
            location?.latitude,
            location?.longitude,
            WeatherStore.weatherBean?.lat?.takeIf { it.isNotEmpty() }?.toDouble(),
            WeatherStore.weatherBean?.lon?.takeIf { it.isNotEmpty() }?.toDouble()
        )
        // For example, with no live location, a stored lat of "12.5" and an empty lon, the check
        // above passes but this one stops the request.
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
            withContext(Dispatchers.Main) { notifyInvalidCoordinates(callback) }
            return
        }

        // This is null when there is no stored bean or it has no params.
        val params = WeatherStore.weatherBean?.params?.let { GsonHelper.gson.toJson(it) }
        // Services are cached by class name and created through Retrofit on first use
        val className = WidgetApi::class.java.name
        var service: Any? = RetrofitHolder.services?.get(className)
        if (service == null) {
            try {
                service = RetrofitHolder.retrofit?.create(WidgetApi::class.java)
                if (service != null) {
                    RetrofitHolder.services?.put(className, service)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // If creation failed, service is null and this cast throws, which the outer catch routes
        // to notifyFailure.
        val api = service as WidgetApi
        // The emptiness check above guarantees both values are non-null here.
        val result = api.fetchWeather(lat!!, lon!!, params, index)
        withContext(Dispatchers.Main) { saveWeatherResult(result, lat, lon, callback) }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) { notifyFailure(callback) }
    }
}
