/*
 * Drives a GravityView from the accelerometer. start fills the view with themed images and listens
 * for local keyboard shown and hidden broadcasts, which call startSensing and stopSensing. While
 * sensing, each accelerometer reading is mapped onto screen axes and passed to the view. In
 * landscape, an orientation listener records which side the device is turned to, and the sensor
 * listener reads that. The sensing flag keeps start and stop from running twice, and every method
 * does nothing until start has found a SensorManager.
 */
package toolbar.entry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bralerix.gravity.GravityView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import java.util.List;

import model.ThemeConfig.GravityItem;

import theme.KeyboardConfig;

import util.system.LoginChecker;

import layout.FunLayoutSizes;

public class GravityController {

    private Context context;
    private GravityView gravityView;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private boolean sensing;
    /**
     * True when the last landscape reading was near 270 degrees and not near 90; the sensor
     * listener uses it to pick the axis signs.
     */
    private boolean reversed;

    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
                return;
            }
            float xvel;
            float yvel;
            // In portrait x is negated and y passes through. In landscape the two axes are
            // swapped: with reversed, values (a, b) give x=b and y=a; otherwise they give x=-b and
            // y=-a.
            if (LoginChecker.isPortrait()) {
                xvel = -event.values[0];
                yvel = event.values[1];
            } else {
                if (reversed) {
                    xvel = event.values[1];
                    yvel = event.values[0];
                } else {
                    xvel = -event.values[1];
                    yvel = -event.values[0];
                }
            }
            // Accuracy is capped at MEDIUM, so a HIGH reading is passed to the view as MEDIUM.
            gravityView.updateGravity(xvel, yvel, Math.min(event.accuracy, SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM));
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    // Tracks which way the device is turned while in landscape
    private OrientationEventListener orientationListener = new OrientationEventListener(FunLayoutSizes.getImeContext(),
            SensorManager.SENSOR_DELAY_UI) {
        @Override
        public void onOrientationChanged(int orientation) {
            // Only the windows 81–99 and 261–279 degrees change the flag, so a reading of 180 or
            // one near portrait keeps the old value.
            if (orientation > 80 && orientation < 100) {
                reversed = false;
            } else if (orientation > 260 && orientation < 280) {
                reversed = true;
            }
        }
    };

    private BroadcastReceiver keyboardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts with no action are ignored; actions other than the two keyboard ones fall
            // through and do nothing.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            if ("coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.KEYBOARD_HIDDEN".equals(action)) {
                stopSensing();
            } else if ("coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.KEYBOARD_SHOWN".equals(action)) {
                startSensing();
            }
        }
    };

    public void start(Context context, KeyboardConfig keyboardConfig, GravityView gravityView) {
        this.context = context;
        this.gravityView = gravityView;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // With no sensor service, start returns before adding images or registering the receiver,
        // so the keyboard broadcasts never reach this controller.
        if (sensorManager == null) {
            return;
        }
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // All images share one centered, wrap-content layout params object.
        params.gravity = Gravity.CENTER;

        List<GravityItem> gravityDatas = keyboardConfig.getGravityItems();
        for (GravityItem gravityData : gravityDatas) {
            ImageView view = new ImageView(context);
            Drawable drawable = keyboardConfig.getGravityDrawable(gravityData.imageName);
            view.setImageDrawable(drawable);
            // Each item's circle and density values go onto its image as view tags under these
            // ids, so code holding the view can read them.
            view.setTag(R.id.gravity_keyboard_view_circle_tag, gravityData.circle);
            view.setTag(R.id.gravity_keyboard_view_density_tag, gravityData.density);
            gravityView.addView(view, params);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.KEYBOARD_HIDDEN");
        intentFilter.addAction("coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.KEYBOARD_SHOWN");
        // Registered with the local broadcast manager, so unregisterReceiver has to be called with
        // the same context, which start stores.
        LocalBroadcastManager.getInstance(context).registerReceiver(keyboardReceiver, intentFilter);
    }

    public void unregisterReceiver() {
        if (context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(keyboardReceiver);
        }
    }

    public void stopSensing() {
        // Acts only after start has run and only while sensing, so a repeated hide broadcast does
        // nothing.
        if (gravityView != null && sensorManager != null && sensing) {
            gravityView.stop();
            sensorManager.unregisterListener(sensorListener, accelerometer);
            orientationListener.disable();
            sensing = false;
        }
    }

    public void startSensing() {
        if (gravityView != null && sensorManager != null && !sensing) {
            gravityView.start();
            // Any exception from registering the listeners is swallowed, and sensing is still set
            // to true below.
            try {
                sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
                orientationListener.enable();
            } catch (Exception ignored) { }
            sensing = true;
        }
    }
}
