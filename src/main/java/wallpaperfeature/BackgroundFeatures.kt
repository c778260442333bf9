package wallpaperfeature

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager

/** Which live backgrounds the device can show: parallax follows the gyroscope. */
object BackgroundFeatures {
    val parallaxSupport = SensorFeature(Sensor.TYPE_GYROSCOPE)
}

/** A feature that needs one sensor. */
class SensorFeature(private val sensorType: Int) {
    fun isSupported(context: Context): Boolean =
        (context.getSystemService(Context.SENSOR_SERVICE) as SensorManager).getDefaultSensor(sensorType) != null
}
