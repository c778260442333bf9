/*
 * Stores a network weather result along with the queried coordinates, then hands the stored bean
 * to update.
 */
package com.kk.widget.library

import com.kika.network.bean.Result
import com.kk.widget.manager.WeatherStore
import com.kk.widget.model.WeatherBean
import kd.GsonHelper

/**
 * ## 强制使用网络返回的数据
 */
suspend fun searchWeatherSave(
    data: Result<WeatherBean>,
    latitude: String?,
    longitude: String?,
    update: (WeatherBean?) -> Unit
) {
    WeatherStore.setUpdateTime(System.currentTimeMillis())
    GsonHelper.put(WeatherStore.prefKey(), WeatherStore.prefValue())
    // The bean is set before lat and lon are written, so the coordinates land on the new bean
    // rather than the previous one.
    WeatherStore.setBean(data.data)
    WeatherStore.currentBean()?.lat = latitude
    WeatherStore.currentBean()?.lon = longitude
    WeatherStore.saveBean()
    update(WeatherStore.currentBean())
}
