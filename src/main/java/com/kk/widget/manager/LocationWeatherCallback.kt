package com.kk.widget.manager

import android.location.Location
import com.bralerix.request.RequestManager
import com.kk.widget.model.WeatherBean
import common.AppContextHolder
import common.AppScope
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kd.GsonHelper
import kotlinx.coroutines.launch
import okhttp3.Request

/**
 * Fetches the weather for a location from the app's server (weather?lat=&lon=) and keeps it in
 * WeatherStore. The callback gets the weather, or null when there is no location or no reply.
 */
class LocationWeatherCallback(private val callback: (WeatherBean?) -> Unit) {

    fun onLocation(location: Location?) {
        if (location == null) {
            callback(null)
            return
        }
        AppScope.launch {
            val bean = try {
                val context = AppContextHolder.applicationContext
                val url = context.getString(R.string.api_base_url) +
                    "weather?lat=${location.latitude}&lon=${location.longitude}"
                RequestManager.getInstance().httpClient.newCall(Request.Builder().url(url).build()).execute().use {
                    if (it.isSuccessful) GsonHelper.getGson().fromJson(it.body!!.string(), WeatherBean::class.java) else null
                }
            } catch (e: Exception) {
                null
            }
            if (bean != null) {
                WeatherStore.weather = bean
                WeatherStore.lastUpdateTime = System.currentTimeMillis()
            }
            callback(bean)
        }
    }
}
