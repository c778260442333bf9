/*
 * Turns a location fix, or the lack of one, into a weather fetch whose result goes to the wrapped
 * callback. A non-null fix is published to the store's location LiveData and fetched at once. For
 * a null fix, the code either fetches from stored coordinates or asks the network provider for a
 * fix under an eight-second timeout. It reports null when neither works.
 */
package com.kk.widget.library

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
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implementing (Location?) -> Unit lets an instance be passed wherever a plain location callback
 * is expected. invoke just forwards to onLocation.
 */
class LocationCallback(private val callback: (WeatherBean?) -> Unit): (Location?) -> Unit {

    override fun invoke(location: Location?) {
        onLocation(location)
    }

    public fun onLocation(location: Location?) {
        if (location == null) {
            // When this stored flag is true, no location request is made and the fetch falls back
            // to stored coordinates.
            if (GsonHelper.getBoolean("location_lm_timeout", false)) {
                AppScope.launch {
                    fetchWeatherForLocation(null, callback)
                }
                return
            }
            try {
                val ctx = AppContextHolder.getContext()
                val lm = ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                val providers = lm.getProviders(true)
                // Without an enabled network provider no request is made and null is reported.
                if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                    // The listener and the timeout coroutine share job and isLocated. Whichever
                    // path sets isLocated first decides the outcome, and the other path then does
                    // nothing.
                    var job: Job? = null
                    var isLocated = false
                    val networkListener = object : LocationListener {
                        override fun onLocationChanged(fix: Location) {
                            // A batch of fixes, or updates that arrive before removeUpdates takes
                            // effect, are handled once.
                            if (isLocated) return
                            isLocated = true
                            // Cancelling the timeout keeps it from also reporting null after a fix
                            // has arrived.
                            job?.cancel()
                            lm.removeUpdates(this)
                            AppScope.launch {
                                fetchWeatherForLocation(fix, callback)
                            }
                        }
                    }
                    // Gives up on the network provider if no fix has arrived after the wait
                    job = AppScope.launch {
                        delay(8_000L)

                        // A fix that arrives during the wait sets isLocated, so the timeout exits
                        // without a second callback.
                        if (isLocated) return@launch
                        lm.removeUpdates(networkListener)
                        withContext(Dispatchers.Main) {
                            callback(null)
                        }
                    }
                    try {
                        // Updates are requested every 1000 ms or 1 m of movement, but only the
                        // first delivered fix is used.
                        lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                            1000L,
                            1.0f,
                            networkListener)
                    } catch (e: Exception) {
                        // Setting the flag and cancelling the job stop the timeout from firing.
                        // Rethrowing then lands in the outer catch, which reports null once.
                        isLocated = true
                        job?.cancel()
                        throw e
                    }
                } else {
                    // The null result is posted to the main thread through a coroutine instead of
                    // being called directly.
                    AppScope.launch {
                        withContext(Dispatchers.Main) {
                            callback(null)
                        }
                    }
                }
            } catch (e: Exception) {
                AppScope.launch {
                    withContext(Dispatchers.Main) {
                        callback(null)
                    }
                }
            }
            return
        }
        // LiveData.setValue must run on the main thread, so this path expects onLocation to be
        // called there.
        WeatherStore.getLocationLiveData().value = location
        AppScope.launch {
            fetchWeatherForLocation(location, callback)
        }
    }
}
