/*
 * Turns one location fix into a weather lookup. On a fix, the listener cancels the shared job,
 * sets isCallback, publishes the location and stops updates. A coroutine then requests weather
 * through a cached WidgetApi service and stores it. Missing coordinates and exceptions end with a
 * null callback.
 */
package com.kk.widget.library

import android.location.Location
import android.location.LocationManager
import android.text.TextUtils
import android.location.LocationListener as LocationListenerCompat
import api.WidgetApi
import com.kk.widget.manager.WeatherStore
import com.kk.widget.model.WeatherBean
import common.AppScope
import kd.GsonHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import network.RetrofitHolder

internal class WidgetLocationListener(
    private val job: Ref.ObjectRef<Job?>,
    private val isCallback: Ref.BooleanRef,
    private val locationManager: LocationManager,
    private val callback: (WeatherBean?) -> Unit
) : LocationListenerCompat {

    override fun onLocationChanged(location: Location) {
        // The job and flag are shared refs, so the code that registered this listener sees both
        // changes.
        job.element?.cancel()
        isCallback.element = true
        WeatherStore.locationLiveData.value = location
        AppScope.scope.launch {
            val latitude: String?
            val longitude: String?
            val position: Int
            if (location == null) {
                if (TextUtils.isEmpty(WeatherStore.weather()?.lat) && TextUtils.isEmpty(WeatherStore.weather()?.lon)) {
                    notifyNoWeatherSearch(callback)
                    return@launch
                }
            }

            try {
                // The new fix wins, and the cached weather's coordinates are the fallback.
                latitude = location?.latitude?.toString() ?: WeatherStore.weather()?.lat
                longitude = location?.longitude?.toString() ?: WeatherStore.weather()?.lon
                position = if (WeatherStore.weather() == null) 0
                else WeatherStore.compareLocations(location?.latitude, location?.longitude, WeatherStore.weather()?.lat?.takeIf { it.isNotEmpty() }?.toDouble(), WeatherStore.weather()?.lon?.takeIf { it.isNotEmpty() }?.toDouble())

                // TextUtils.isEmpty is true for null too, so the !! at the request cannot fail.
                if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
                    notifyNoWeatherSearch(callback)
                    return@launch
                }

                // The cached weather's params are sent back as JSON, or null when absent.
                val params = WeatherStore.weather()?.params
                val paramJson = if (params != null) GsonHelper.gson.toJson(params) else null

                // Reuse the cached service, or create it and put it in the cache
                val className = WidgetApi::class.java.name
                // With a null serviceMap or retrofit, service stays null.
                var service: Any? = RetrofitHolder.serviceMap?.get(className)
                if (service == null) {
                    try {
                        service = RetrofitHolder.retrofit?.create(WidgetApi::class.java)
                        if (service != null) {
                            RetrofitHolder.serviceMap?.put(className, service)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // A null service makes this cast throw, and the outer catch turns that into a null
                // callback.
                val api = service as WidgetApi

                val response = api.getWeather(latitude!!, longitude!!, paramJson, position)
                storeWeatherAndNotify(response, latitude, longitude, callback)
            } catch (e: Exception) {
                notifyNoWeatherSearch(callback)
            }
        }
        // This runs before the coroutine finishes, so each registration handles only one fix.
        locationManager.removeUpdates(this)
    }

    override fun onLocationChanged(locations: MutableList<Location>) {
        // Only the newest location of the batch is forwarded to the single-location overload,
        // which stops updates.
        if (locations.isNotEmpty()) onLocationChanged(locations.last())
        locations.isEmpty()
        // An empty batch gets the same cleanup as a real fix but reports null instead of fetching.
        if (locations.isEmpty()) {
            job.element?.cancel()
            isCallback.element = true
            locationManager.removeUpdates(this)
            AppScope.scope.launch { notifyNoWeatherSearch(callback) }
        }
    }
}
