/*
 * Saves the weather response together with its update time and the coordinates of the request,
 * then passes the saved bean to the callback.
 */
package com.kk.widget.library

import com.kika.network.bean.Result
import com.kk.widget.manager.WeatherStore
import com.kk.widget.model.WeatherBean
import kd.GsonHelper

/**
 * 存储天气结果
 */
internal fun storeWeatherResult(
    result: Result<WeatherBean>,
    lat: String,
    lon: String,
    callback: (WeatherBean?) -> Unit,
) {
    WeatherStore.setUpdateTime(System.currentTimeMillis())
    GsonHelper.put(WeatherStore.getUpdateTimeKey(), WeatherStore.getUpdateTime())
    WeatherStore.setWeatherBean(result.data)
    // The request coordinates overwrite those in the response, so a later fetch without a fix
    // reuses them.
    WeatherStore.getWeatherBean()?.lat = lat
    WeatherStore.getWeatherBean()?.lon = lon
    WeatherStore.saveWeatherBean()
    callback(WeatherStore.getWeatherBean())
}
