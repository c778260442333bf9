/*
 * Reports that no location could be obtained by passing null to the update callback.
 */
package com.kk.widget.library

import com.kk.widget.model.WeatherBean

/**
 * 获取不到定位信息
 */
suspend fun searchWeatherDone(update: (WeatherBean?) -> Unit) {
    update(null)
}
