/*
 * Reports empty latitude or longitude by handing the callback a null result.
 */
package com.kk.widget.library

import com.kk.widget.model.WeatherBean

suspend fun notifyInvalidCoordinates(callback: (WeatherBean?) -> Unit) {
    callback(null)
}
