/*
 * Passes null to the callback when the weather fetch throws.
 */
package com.kk.widget.library

import com.kk.widget.model.WeatherBean

/**
 * 上报无天气信息
 */
internal fun reportNoWeatherThree(callback: (WeatherBean?) -> Unit) {
    callback(null)
}
