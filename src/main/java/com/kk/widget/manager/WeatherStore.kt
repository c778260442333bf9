package com.kk.widget.manager

import android.location.Location
import com.google.android.gms.tasks.OnSuccessListener
import com.kk.widget.model.WeatherBean

/**
 * The last weather fetched for the weather widget and when it was fetched.
 */
object WeatherStore {

    @Volatile
    var weather: WeatherBean? = null

    @Volatile
    var lastUpdateTime: Long = 0

    /**
     * Hands the device location to the weather fetch.
     */
    class LocationSuccessListener(private val callback: LocationWeatherCallback) : OnSuccessListener<Location> {
        override fun onSuccess(location: Location?) {
            callback.onLocation(location)
        }
    }
}
