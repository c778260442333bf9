package com.kk.widget.model

/**
 * The weather at one place, as the weather server reports it.
 */
class WeatherBean {
    var lat: String? = null
    var lon: String? = null
    var params: Any? = null
}
