/*
 * Checks weather lookups against `StubServer`, driven by simulated network-location fixes. A
 * placed weather widget is expected to show the stub's text for the place of the fix, and
 * `StartLocationListener` to fetch the weather for a given fix. `LocationCallback` is expected to
 * report null when no fix arrives, when the network provider is off, or after a timeout with no
 * saved place, and to use the place saved in `WeatherStore` after a timeout. `setUp` clears that
 * shared store and enables network location with coarse permission before every test.
 */
package com.kk.widget.library

import android.Manifest
import android.location.Location
import android.location.LocationManager
import com.bralerix.app.detail.widget.set.StartLocationListener
import com.kk.widget.WidgetTestSupport.app
import com.kk.widget.WidgetTestSupport.await
import com.kk.widget.WidgetTestSupport.place
import com.kk.widget.WidgetTestSupport.text
import com.kk.widget.manager.WeatherStore
import com.kk.widget.model.WeatherBean
import com.kk.widget.model.Widget
import com.kk.widget.provider.Widget2x2Provider
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kd.GsonHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class WeatherTest {

    /**
     * A getter, so each use asks the current application for the service.
     */
    private val locationManager get() = app.getSystemService(LocationManager::class.java)

    @Before
    fun setUp() {
        StubServer.start()
        // `WeatherStore.weather` outlives a single test, so each test starts with no known place.
        WeatherStore.weather = null
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
    }

    private fun fix(lat: Double, lon: Double) = Location(LocationManager.NETWORK_PROVIDER).apply {
        latitude = lat
        longitude = lon
        time = System.currentTimeMillis()
    }

    @Test
    fun weatherWidgetShowsTheWeatherWhereTheDeviceIs() {
        val id = place(Widget2x2Provider::class.java, Widget(key = "weather", type = 6))
        await {
            // Simulating the fix on every poll makes it reach the widget's location listener
            // whenever that listener registers.
            shadowOf(locationManager).simulateLocation(fix(52.5, 13.4))
            text(id, R.id.tv_text) == "Berlin 4°C Cloudy"
        }
        // The latitude of the fix is expected to be stored as text.
        assertEquals("52.5", WeatherStore.weather!!.lat)
    }

    @Test
    fun widgetSettingsFetchTheWeatherOfAFix() {
        val results = mutableListOf<WeatherBean?>()
        // A fix handed straight to `onLocation` needs no location manager to be involved.
        StartLocationListener { results.add(it) }.onLocation(fix(35.7, 139.7))
        await { results.isNotEmpty() }
        assertEquals("Tokyo 11°C Sunny", results[0]!!.params)
        // The fetched weather is also expected to be kept in `WeatherStore`.
        assertEquals("Tokyo 11°C Sunny", WeatherStore.weather!!.params)
    }

    @Test
    fun noFixInTimeReportsNoWeather() {
        val results = mutableListOf<WeatherBean?>()
        LocationCallback { results.add(it) }.onLocation(null)
        // The longer 12-second limit leaves room for the lookup to give up waiting for a fix that
        // never comes.
        await(12_000) { results.isNotEmpty() }
        assertEquals(listOf<WeatherBean?>(null), results)

        // with the network provider off, both lookups report no weather at once
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        LocationCallback { results.add(it) }.onLocation(null)
        StartLocationListener { results.add(it) }.onLocation(null)
        await { results.size == 3 }
        assertEquals(listOf<WeatherBean?>(null, null, null), results)
    }

    @Test
    fun afterATimeoutTheLastPlaceIsUsedAndWithoutOneNothing() {
        // With this flag set, the callback is expected to answer from the saved place instead of
        // waiting for a fix.
        GsonHelper.putBoolean("location_lm_timeout", true)
        val results = mutableListOf<WeatherBean?>()
        LocationCallback { results.add(it) }.onLocation(null)
        await { results.isNotEmpty() }
        assertNull(results[0])

        // With a saved place, the callback is expected to fetch the stub's weather for those
        // coordinates.
        WeatherStore.weather = WeatherBean().apply { lat = "48.8"; lon = "2.3" }
        LocationCallback { results.add(it) }.onLocation(null)
        await { results.size == 2 }
        assertEquals("Paris 9°C Rain", results[1]!!.params)
    }
}
