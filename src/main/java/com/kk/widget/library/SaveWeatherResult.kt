/*
 * Persists a fresh weather result with its request time and the coordinates used, then hands the
 * stored bean to the callback.
 */
package com.kk.widget.library

import com.kika.network.bean.Result
import com.kk.widget.manager.WeatherStore
import com.kk.widget.model.WeatherBean
import kd.GsonHelper

suspend fun saveWeatherResult(
        result: Result<WeatherBean>, lat: String?, lon: String?, callback: (WeatherBean?) -> Unit
) {
    WeatherStore.saveRequestTime(System.currentTimeMillis())

    GsonHelper.save(WeatherStore.storageKey(), WeatherStore.storageValue())
    WeatherStore.updateWeatherBean(result.data)

    // The request coordinates overwrite those in the returned data, so the next request without a
    // live location falls back to them.
    WeatherStore.weatherBean()?.let {
        it.lat = lat;
        it.lon = lon
    }
    WeatherStore.saveWeatherBean()

    callback(WeatherStore.weatherBean())
}
