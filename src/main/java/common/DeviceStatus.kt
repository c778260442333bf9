/*
 * Reads device state for the status widget: the Wi-Fi, Bluetooth, mobile data and location
 * switches, the battery level, the screen brightness, and pixel sizes for layout.
 */
package common

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager

/**
 * The device settings the status widget shows.
 */
object DeviceStatus {

    /**
     * Rounds to the nearest pixel: at density 2.625, 3 dp gives 7.875 and so 8 px, while toPixels
     * truncates the same value to 7.
     */
    fun dp2px(dp: Int): Int =
        Math.round(dp * com.bralerix.application.AppContextHolder.getInstance().context.resources.displayMetrics.density)

    fun isWifiEnabled(context: Context): Boolean =
        (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled

    fun isBluetoothEnabled(context: Context): Boolean =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter?.isEnabled == true

    fun isLocationEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
            manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    fun isMobileDataEnabled(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            return telephony.isDataEnabled
        }
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or none with capabilities, counts as off; otherwise only a cellular
        // transport counts as on.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
    }

    /**
     * Percent, from the last battery broadcast.
     */
    fun getBatteryLevel(): Int {
        // A null receiver returns the last sticky battery intent without registering anything; if
        // there is none, the level is 0.
        val status = AppContextHolder.applicationContext
            .registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return 0
        val level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
        val scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
        // Scales level to percent: level 45 of scale 50 gives 90, and a zero scale returns 0
        // instead of dividing.
        return if (scale > 0) level * 100 / scale else 0
    }

    /**
     * Percent of the 0-255 system brightness.
     */
    fun getScreenBrightness(): Int {
        val value = Settings.System.getInt(
            AppContextHolder.applicationContext.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 0
        )
        // Integer math truncates: 128 gives 12800 / 255 = 50.
        return value * 100 / 255
    }

    fun toPixels(dp: Int): Int =
        (dp * AppContextHolder.applicationContext.resources.displayMetrics.density).toInt()

    /**
     * The largest text size, between min and max px, at which text fits in width px.
     */
    fun fitTextSize(text: String, width: Int, min: Int, max: Int): Float {
        // Steps down from max by 1 px and stops at the first size whose measured width fits. If
        // none fits above min, min is returned, and if max is at most min, max is returned
        // unchanged.
        val paint = Paint()
        var size = max.toFloat()
        while (size > min) {
            paint.textSize = size
            if (paint.measureText(text) <= width) break
            size -= 1f
        }
        return size
    }
}
