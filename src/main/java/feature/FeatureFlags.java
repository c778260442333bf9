package feature;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.bralerix.application.AppContextHolder;

/**
 * Features that depend on the device.
 */
public class FeatureFlags {

    /** Key-press effects of DIY themes: on unless the remote config turns them off. */
    public static boolean isEffectEnabled() {
        return "1".equals(prefs.AppPreferences.getInstance().getString("diy_key_effect", "1"));
    }

    /** Gravity themes need an accelerometer. */
    public static boolean isGravitySupported() {
        SensorManager sensorManager = (SensorManager) AppContextHolder.getInstance().getContext()
                .getSystemService(Context.SENSOR_SERVICE);
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }
}
