/*
 * Fetches weather for a location fix, or for the last stored coordinates when the fix is null, and
 * delivers the outcome to the callback on the main thread. A successful response goes through
 * storeWeatherResult. Each failure hands null to the callback through one of three report
 * functions.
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

internal suspend fun fetchWeatherForLocation(
    location: Location?,
    callback: (WeatherBean?) -> Unit,
) {
    // This stops only when there is no fix and both stored coordinates are missing or empty. A
    // bean with just one of them set passes here and is caught by the empty check below.
    if (location == null
        && TextUtils.isEmpty(WeatherStore.getWeatherBean()?.lat)
        && TextUtils.isEmpty(WeatherStore.getWeatherBean()?.lon)) {
        withContext(Dispatchers.Main) {
            reportNoWeatherOne(callback)
        }
        return
    }
    try {
        // A fresh fix wins over the stored value. For example, a null fix with stored lat "12.5"
        // sends "12.5".
        val lat = location?.latitude?.toString() ?: WeatherStore.getWeatherBean()?.lat ?: ""
        val lon = location?.longitude?.toString() ?: WeatherStore.getWeatherBean()?.lon ?: ""
        // Sends 0 when nothing is stored. An empty stored lat or lon is passed as null, while a
        // non-empty malformed one throws here and ends in reportNoWeatherThree.
        val isSignificantLocation = if (WeatherStore.getWeatherBean() == null) 0 else
            WeatherStore.compareLocations(
                location?.latitude,
                location?.longitude,
                WeatherStore.getWeatherBean()?.lat?.takeIf { it.isNotEmpty() }?.toDouble(),
                WeatherStore.getWeatherBean()?.lon?.takeIf { it.isNotEmpty() }?.toDouble())
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
            withContext(Dispatchers.Main) {
                reportNoWeatherTwo(callback)
            }
            return
        }
        // The stored bean's params go out as JSON. With no stored bean this is null.
        val requestParams = WeatherStore.getWeatherBean()?.params?.run {
            GsonHelper.getGson().toJson(this)
        }
        val fullName = WidgetApi::class.java.name
        // The API instance is reused from the shared service cache, keyed by class name, and is
        // created and cached on first use. If creation throws, the exception is printed and the
        // expression yields null.
        val api = (RetrofitHolder.getServiceCache()?.get(fullName)
            ?: try {
                RetrofitHolder.getRetrofit()?.create(WidgetApi::class.java)
                    ?.also {
                        RetrofitHolder.getServiceCache()?.put(fullName, it)
                    }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }) as WidgetApi

        val result = api.getWeather(lat, lon, requestParams, isSignificantLocation)

        // Saving the result and calling the callback both run on the main thread.
        withContext(Dispatchers.Main) {
            storeWeatherResult(result, lat, lon, callback)
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            reportNoWeatherThree(callback)
        }
    }
}
