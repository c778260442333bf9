/*
 * Reports that no usable location exists by handing null to update.
 */
package com.kk.widget.library

import com.kk.widget.model.WeatherBean

suspend fun searchWeatherEmpty(update: (WeatherBean?) -> Unit) {
    /**
     * 找不到可用定位
     */
    update(null)
}
