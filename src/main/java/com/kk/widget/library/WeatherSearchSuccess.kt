/*
 * Records a successful fetch: it stamps the update time, stores the cache entry, replaces the
 * stored bean with the result data, writes the request coordinates onto it, saves, and hands it to
 * callback.
 */
package com.kk.widget.library

import com.kika.network.bean.Result
import com.kk.widget.manager.WeatherStore
import com.kk.widget.model.WeatherBean
import kd.GsonHelper

internal suspend fun WeatherSearchSuccess(
    result: Result<WeatherBean>,
    lat: String,
    lon: String,
    callback: (WeatherBean?) -> Unit
) {
    WeatherStore.lastUpdate = System.currentTimeMillis()
    GsonHelper.store(WeatherStore.cacheKey(), WeatherStore.cacheValue())
    WeatherStore.weatherBean = result.data

    // If result.data is null, these writes are skipped and callback receives null.
    WeatherStore.weatherBean?.lat = lat
    WeatherStore.weatherBean?.lon = lon
    WeatherStore.save()

    callback(WeatherStore.weatherBean)
}
