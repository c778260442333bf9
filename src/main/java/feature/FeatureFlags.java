package feature;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.bralerix.application.AppContextHolder;

/**
 * Features that depend on the device.
 */
public class FeatureFlags {

    /** Gravity themes need an accelerometer. */
    public static boolean isGravitySupported() {
        SensorManager sensorManager = (SensorManager) AppContextHolder.getInstance().getContext()
                .getSystemService(Context.SENSOR_SERVICE);
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }
}
