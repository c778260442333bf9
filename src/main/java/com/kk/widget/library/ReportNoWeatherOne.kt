/*
 * Reports no weather when there is neither a fix nor stored coordinates.
 */
package com.kk.widget.library

import com.kk.widget.model.WeatherBean

/**
 * 上报无天气信息
 */
internal fun reportNoWeatherOne(callback: (WeatherBean?) -> Unit) {
    callback(null)
}
