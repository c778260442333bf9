/*
 * Turns a location fix into a weather lookup. Each fix cancels the pending job, sets the
 * isCallback flag and publishes the location, then fetches weather on AppScope and reports through
 * one of the searchWeather helpers on the main thread. Missing coordinates fall back to the stored
 * bean's lat and lon. The request also carries the bean's params as JSON and an index from
 * WeatherStore.matchLocation. The job and flag are refs, so these writes are visible to whoever
 * holds them.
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.RetrofitHolder

class WeatherLocationListener(
    private val job: Ref.ObjectRef<Job?>,
    private val isCallback: Ref.BooleanRef,
    private val locationManager: LocationManager,
    private val update: (WeatherBean?) -> Unit
) : LocationListenerCompat {

    override fun onLocationChanged(location: Location) {
        // Cancels whatever job the holder stored before any result is reported.
        job.element?.cancel()
        isCallback.element = true
        WeatherStore.locationData().value = location
        AppScope.scope.launch {
            if (location == null && TextUtils.isEmpty(WeatherStore.currentBean()?.lat) && TextUtils.isEmpty(WeatherStore.currentBean()?.lon)) {
                withContext(Dispatchers.Main) {
                    searchWeatherEmpty(update)
                }
            } else {
                try {
                    /**
                     * 使用上一次的数据
                     */
                    val latitude = location?.latitude?.toString() ?: WeatherStore.currentBean()?.lat
                    val longitude = location?.longitude?.toString() ?: WeatherStore.currentBean()?.lon
                    val index = if (WeatherStore.currentBean() == null) 0 else WeatherStore.matchLocation(
                        location?.latitude,
                        location?.longitude,
                        WeatherStore.currentBean()?.lat?.takeIf { it.isNotEmpty() }?.toDouble(),
                        WeatherStore.currentBean()?.lon?.takeIf { it.isNotEmpty() }?.toDouble()
                    )
                    // The request needs both coordinates; without them the done helper reports
                    // null and the coroutine ends.
                    if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
                        withContext(Dispatchers.Main) {
                            searchWeatherDone(update)
                        }
                        return@launch
                    }
                    val params = WeatherStore.currentBean()?.params?.let { params -> GsonHelper.gson().toJson(params) }
                    /**
                     * 优先使用缓存的接口实例
                     */
                    val className = WidgetApi::class.java.name
                    // The WidgetApi instance is looked up by class name. If it is absent, it is
                    // created from the Retrofit holder and cached, and a creation error is only
                    // printed.
                    var service: Any? = RetrofitHolder.serviceCache()?.get(className)
                    if (service == null) {
                        try {
                            service = RetrofitHolder.retrofit()?.create(WidgetApi::class.java)
                            if (service != null) {
                                RetrofitHolder.serviceCache()?.put(className, service)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Any exception from here, including a null service failing the cast, reaches
                    // the outer catch and is reported as failed.
                    val response = (service as WidgetApi).fetchWeather(latitude!!, longitude!!, params, index)
                    withContext(Dispatchers.Main) {
                        searchWeatherSave(response, latitude, longitude, update)
                    }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        searchWeatherFailed(update)
                    }
                }
            }
        }
        // Runs right after launching, so updates stop without waiting for the fetch.
        locationManager.removeUpdates(this)
    }

    /**
     * Only the newest fix of a non-empty list goes to the single-location overload, which stops
     * updates.
     */
    override fun onLocationChanged(locations: MutableList<Location>) {
        if (locations.isNotEmpty()) onLocationChanged(locations.last())
        // An empty list does the same bookkeeping as a fix but reports the empty outcome without
        // fetching.
        if (locations.isEmpty()) {
            job.element?.cancel()
            isCallback.element = true
            locationManager.removeUpdates(this)
            AppScope.scope.launch {
                searchWeatherEmpty(update)
            }
        }
    }

}
