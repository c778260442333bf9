package com.kk.widget.manager

import com.google.android.gms.tasks.OnFailureListener
import com.kk.widget.library.LocationCallback
import com.kk.widget.model.WeatherBean

/**
 * No fused location could be had: the fix is asked of the LocationManager instead.
 */
class LocationFailureListener(private val callback: (WeatherBean?) -> Unit) : OnFailureListener {
    override fun onFailure(e: Exception) {
        LocationCallback(callback).onLocation(null)
    }
}
