/*
 * Saves a fetched weather result with the current time, attaches the queried coordinates to it and
 * passes the stored bean to the callback.
 */
package com.bralerix.app.detail.widget.set

import com.kika.network.bean.Result
import com.kk.widget.manager.WeatherStore
import com.kk.widget.model.WeatherBean
import kd.GsonHelper

fun storeSearchResult(
    result: Result<WeatherBean>,
    latitude: String?,
    longitude: String?,
    callback: (WeatherBean?) -> Unit
) {
    WeatherStore.setUpdateTime(System.currentTimeMillis())
    GsonHelper.putValue(WeatherStore.getUpdateTimeKey(), WeatherStore.getUpdateTime())
    WeatherStore.setWeatherBean(result.data)
    // Saving these coordinates lets a later call with no location query the same place again.
    WeatherStore.getWeatherBean()?.lat = latitude
    WeatherStore.getWeatherBean()?.lon = longitude
    WeatherStore.saveWeatherBean()
    callback(WeatherStore.getWeatherBean())
}
