/*
 * Starts a GravityController with the default keyboard config and a GravityView, then drives it
 * with the keyboard's local shown and hidden broadcasts. It counts the listeners registered on
 * Robolectric's sensor manager. Listening starts on the first shown event, is not doubled by a
 * second one, and stops entirely when the keyboard hides.
 */
package toolbar.entry;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;

import com.bralerix.gravity.GravityView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import theme.KeyboardConfig;

@RunWith(RobolectricTestRunner.class)
public class GravityControllerTest {

    /**
     * Actions are this package prefix plus the event name, and they must equal the actions the
     * controller's receiver filters on.
     */
    private static final String PREFIX = "coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.";

    @Test
    public void theSensorRunsWhileTheKeyboardShows() {
        Context context = ApplicationProvider.getApplicationContext();
        ShadowSensorManager sensors = Shadows.shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        // Robolectric's sensor manager has no sensors until one is added, so the accelerometer is
        // registered before the controller starts.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        new GravityController().start(context, new KeyboardConfig("default", context.getPackageName()), new GravityView(context));
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(context);

        // sendBroadcastSync delivers to the receivers before it returns, so the listener count can
        // be asserted at once.
        broadcasts.sendBroadcastSync(new Intent(PREFIX + "KEYBOARD_SHOWN"));
        // The accelerometer's listener and the orientation listener.
        assertEquals(2, sensors.getListeners().size());
        broadcasts.sendBroadcastSync(new Intent(PREFIX + "KEYBOARD_SHOWN"));
        assertEquals(2, sensors.getListeners().size());
        broadcasts.sendBroadcastSync(new Intent(PREFIX + "KEYBOARD_HIDDEN"));
        assertEquals(0, sensors.getListeners().size());
    }
}
