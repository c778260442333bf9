package com.kk.widget.manager

import android.content.Context
import android.location.Location
import com.google.android.gms.tasks.OnSuccessListener
import com.kk.widget.model.WeatherBean
import common.AppContextHolder
import common.FileStore
import kd.GsonHelper
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.File

/**
 * The last weather fetched for the weather widget, when it was fetched and the last location fix.
 * The weather is kept in the saved object "weather_bean", the time under the key
 * "weather_update_time"; both are read back on first use. The weather code reads and writes them
 * under several names, listed after the state they stand for.
 */
object WeatherStore {

    private const val BEAN_FILE = "weather_bean"
    private const val UPDATE_TIME_KEY = "weather_update_time"

    @Volatile
    var weather: WeatherBean? = load()
        @JvmName("weatherSet") set

    @Volatile
    var lastUpdateTime: Long = GsonHelper.getLong(UPDATE_TIME_KEY, 0)
        @JvmName("lastUpdateTimeSet") set

    /** The last location fix. */
    val locationFlow = MutableStateFlow<Location?>(null)

    private fun load(): WeatherBean? = try {
        val file = File(AppContextHolder.applicationContext.getDir("saved_objects", Context.MODE_PRIVATE), BEAN_FILE)
        if (file.exists()) GsonHelper.getGson().fromJson(file.readText(), WeatherBean::class.java) else null
    } catch (e: Exception) {
        null
    }

    fun saveWeather() {
        val bean = weather
        if (bean == null) {
            GsonHelper.deleteSavedObject(BEAN_FILE)
        } else {
            FileStore.save(AppContextHolder.applicationContext, BEAN_FILE, GsonHelper.getGson().toJson(bean))
        }
    }

    fun setWeather(bean: WeatherBean?) {
        weather = bean
    }

    fun setLastUpdateTime(time: Long) {
        lastUpdateTime = time
    }

    fun getUpdateTimeKey(): String = UPDATE_TIME_KEY

    /**
     * 1 when a new fix lies more than 5 km from the stored coordinates, so the server looks the
     * place up again; 0 when it is near or either side is unknown.
     */
    fun compareLocations(lat: Double?, lon: Double?, storedLat: Double?, storedLon: Double?): Int {
        if (lat == null || lon == null || storedLat == null || storedLon == null) return 0
        val distance = FloatArray(1)
        Location.distanceBetween(lat, lon, storedLat, storedLon, distance)
        return if (distance[0] > 5_000f) 1 else 0
    }

    // the same state under the other names the weather code uses
    var weatherBean: WeatherBean?
        @JvmName("weatherBeanGet") get() = weather
        @JvmName("weatherBeanSet") set(value) { weather = value }
    var lastUpdate: Long
        get() = lastUpdateTime
        set(value) { lastUpdateTime = value }
    val locationLiveData
        @JvmName("locationLiveDataGet") get() = locationFlow
    fun getWeatherBean() = weather
    fun weatherBean() = weather
    fun weather() = weather
    fun currentWeather() = weather
    fun currentBean() = weather
    fun setWeatherBean(bean: WeatherBean?) = setWeather(bean)
    fun updateWeatherBean(bean: WeatherBean?) = setWeather(bean)
    fun setBean(bean: WeatherBean?) = setWeather(bean)
    fun saveWeatherBean() = saveWeather()
    fun save() = saveWeather()
    fun saveBean() = saveWeather()
    fun setUpdateTime(time: Long) = setLastUpdateTime(time)
    fun saveRequestTime(time: Long) = setLastUpdateTime(time)
    fun getUpdateTime() = lastUpdateTime
    fun storageKey() = UPDATE_TIME_KEY
    fun cacheKey() = UPDATE_TIME_KEY
    fun prefKey() = UPDATE_TIME_KEY
    fun cityKey() = UPDATE_TIME_KEY
    fun storageValue() = lastUpdateTime
    fun cacheValue() = lastUpdateTime
    fun prefValue() = lastUpdateTime
    fun weatherKey() = lastUpdateTime
    fun lastLatitude() = weather?.lat
    fun lastLongitude() = weather?.lon
    fun getLocationLiveData() = locationFlow
    fun locationData() = locationFlow
    fun locationState() = locationFlow
    fun compareLocation(lat: Double?, lon: Double?, storedLat: Double?, storedLon: Double?) =
        compareLocations(lat, lon, storedLat, storedLon)
    fun locationIndex(lat: Double?, lon: Double?, storedLat: Double?, storedLon: Double?) =
        compareLocations(lat, lon, storedLat, storedLon)
    fun resolveCityId(lat: Double?, lon: Double?, storedLat: Double?, storedLon: Double?) =
        compareLocations(lat, lon, storedLat, storedLon)
    fun matchLocation(lat: Double?, lon: Double?, storedLat: Double?, storedLon: Double?) =
        compareLocations(lat, lon, storedLat, storedLon)
    fun matchIndex(lat: Double?, lon: Double?, storedLat: Double?, storedLon: Double?) =
        compareLocations(lat, lon, storedLat, storedLon)

    /**
     * Hands the device location to the weather fetch.
     */
    class LocationSuccessListener(private val callback: (Location?) -> Unit) : OnSuccessListener<Location> {
        override fun onSuccess(location: Location?) {
            callback(location)
        }
    }
}
