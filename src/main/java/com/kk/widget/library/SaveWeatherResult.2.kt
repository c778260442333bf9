package com.kk.widget.library

import com.kika.network.bean.Result
import com.kk.widget.manager.WeatherStore
import com.kk.widget.model.WeatherBean
import kd.GsonHelper

suspend inline fun SaveWeatherResult(
    result: Result,
    lat: String?,
    lon: String?,
    noinline callback: (WeatherBean?) -> Unit
) {
    WeatherStore.setUpdateTime(System.currentTimeMillis())
    // Written before the new bean is stored, so cacheValue reflects the earlier bean.
    GsonHelper.putString(WeatherStore.cacheKey(), WeatherStore.cacheValue())
    WeatherStore.setWeatherBean(result.data as WeatherBean?)
    val bean = WeatherStore.weatherBean()
    // Keeps the requested coordinates so later requests can fall back to them.
    bean?.lat = lat
    bean?.lon = lon
    WeatherStore.save()
    callback(WeatherStore.weatherBean())
}
