/*
 * Saves a fetched weather response and its coordinates into WeatherStore on the main dispatcher,
 * then hands the stored weather to the callback.
 */
package com.kk.widget.library

import com.kika.network.bean.Result
import com.kk.widget.manager.WeatherStore
import com.kk.widget.model.WeatherBean
import kd.GsonHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun storeWeatherAndNotify(response: Result<*>, latitude: String?, longitude: String?, callback: (WeatherBean?) -> Unit) {
    withContext(Dispatchers.Main) {
        WeatherStore.setLastUpdateTime(System.currentTimeMillis())
        // Persists the last latitude and longitude WeatherStore already holds, not the values
        // passed in.
        GsonHelper.saveLocation(WeatherStore.lastLatitude(), WeatherStore.lastLongitude())
        WeatherStore.setWeather(response.data as WeatherBean?)
        // If no weather is stored, these safe calls do nothing and the callback gets null.
        WeatherStore.weather()?.lat = latitude
        WeatherStore.weather()?.lon = longitude
        WeatherStore.saveWeather()
        callback.invoke(WeatherStore.weather())
    }
}
