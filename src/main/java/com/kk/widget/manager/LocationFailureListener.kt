package com.kk.widget.manager

import com.google.android.gms.tasks.OnFailureListener
import com.kk.widget.model.WeatherBean

/**
 * No location could be had: the weather callback gets null.
 */
class LocationFailureListener(private val callback: (WeatherBean?) -> Unit) : OnFailureListener {
    override fun onFailure(e: Exception) {
        callback(null)
    }
}
