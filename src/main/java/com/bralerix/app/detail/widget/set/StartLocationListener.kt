/*
 * Turns a location update into a weather refresh, wrapping the weather callback as a (Location?)
 * -> Unit. A non-null location is posted to WeatherStore's live data and then fetched through
 * updateWeatherForLocation. A null location either takes the timeout path, when the stored flag is
 * set, or asks the network provider for one fix. That request races a timeout job: whichever
 * finishes first sets isLocated, unregisters the listener and settles the callback.
 */
package com.bralerix.app.detail.widget.set

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import com.kk.widget.manager.WeatherStore
import com.kk.widget.model.WeatherBean
import common.AppContextHolder
import common.AppScope
import kd.GsonHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StartLocationListener(private val callback: (WeatherBean?) -> Unit) :
    (Location?) -> Unit {
    override fun invoke(location: Location?) {
        onLocation(location)
    }

    fun onLocation(location: Location?) {
        if (location == null) {
            val callback = callback
            // Reads a stored boolean that defaults to false.
            val isTimeout = GsonHelper.getBoolean("location_lm_timeout", false)
            if (isTimeout) {
                AppScope.launch {
                    startLocationTimeout(callback)
                }
            } else {
                try {
                    val locationManager = AppContextHolder.getContext().getSystemService(
                        Context.LOCATION_SERVICE
                    ) as LocationManager
                    val providers = locationManager.getProviders(true)
                    // Without an enabled network provider nothing is requested and the error is
                    // reported.
                    if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                        var locationJob: Job? = null
                        // Shared by the listener and the timeout job so that only the first of
                        // them acts; later fixes or a late timeout return early.
                        var isLocated = false
                        // Handles the first fix from the network provider
                        val listener = object : LocationListener {
                            override fun onLocationChanged(location: Location) {
                                if (isLocated) return
                                isLocated = true
                                locationJob?.cancel()
                                locationManager.removeUpdates(this)
                                // Re-enters through a new instance with a non-null location, so
                                // the fix goes down the live-data and weather path below.
                                StartLocationListener(callback).onLocation(location)
                            }
                        }
                        // Started before the request so that a provider that never reports still
                        // ends in callback(null).
                        locationJob = AppScope.launch {
                            awaitLocationTimeout()
                            if (!isLocated) {
                                isLocated = true
                                locationManager.removeUpdates(listener)
                                withContext(Dispatchers.Main) { callback(null) }
                            }
                        }
                        try {
                            // Asks for updates at most every 1000 ms and after 1 m of movement,
                            // but the listener unregisters itself after the first fix.
                            locationManager.requestLocationUpdates(
                                LocationManager.NETWORK_PROVIDER,
                                1000L,
                                1.0f,
                                listener
                            )
                        } catch (e: Exception) {
                            // Stops the timeout job from also reporting, then rethrows so the
                            // outer catch reports the error.
                            isLocated = true
                            locationJob?.cancel()
                            throw e
                        }
                    } else {
                        AppScope.launch {
                            onLocationError(callback)
                        }
                    }
                } catch (e: Exception) {
                    AppScope.launch {
                        onLocationError(callback)
                    }
                }

            }
            return
        }
        WeatherStore.getLocationLiveData().value = location
        AppScope.launch {
            updateWeatherForLocation(location, callback)
        }
    }
}
