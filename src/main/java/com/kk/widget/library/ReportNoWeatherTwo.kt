/*
 * Passes null to the callback when latitude or longitude comes out empty.
 */
package com.kk.widget.library

import com.kk.widget.model.WeatherBean

/**
 * 上报无天气信息
 */
internal fun reportNoWeatherTwo(callback: (WeatherBean?) -> Unit) {
    callback(null)
}
