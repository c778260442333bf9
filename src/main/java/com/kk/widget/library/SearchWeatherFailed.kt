/*
 * Reports a weather fetch error by handing null to the update callback.
 */
package com.kk.widget.library

import com.kk.widget.model.WeatherBean

/**
 * ## 天气数据获取异常
 */
suspend fun searchWeatherFailed(update: (WeatherBean?) -> Unit) {
    update(null)
}
