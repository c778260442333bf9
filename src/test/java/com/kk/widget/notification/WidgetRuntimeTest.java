/*
 * Places a 2x2 widget of the provider, starts the foreground service and checks that the widget
 * notification service is the service started. It then waits for the widget to draw its default
 * content, the app name in a TextView, and taps it. The started activity must carry a
 * "splash_target" intent that points at the downloads activity and holds the widget id. Both waits
 * poll in the same way: sleep 5 ms, drain the main looper, look again, and fail after 5000 ms.
 */
package com.kk.widget.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.bralerix.app.main.mine.download.MineDownloadActivity;
import com.kk.widget.provider.Widget2x2Provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

@RunWith(RobolectricTestRunner.class)
public class WidgetRuntimeTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void placedWidgetGetsTheServiceAndOpensDownloadsOnTap() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The returned id identifies the placed widget; the tap intent must carry this same id.
        int id = widgets.createWidget(Widget2x2Provider.class, R.layout.widget_plain);

        ForegroundServiceKt.start();
        // Polled rather than read once: the service may be started only after posted work runs, so
        // each pass lets other threads run and drains the main looper first.
        Intent service = null;
        long end = System.currentTimeMillis() + 5000;
        while (service == null) {
            if (System.currentTimeMillis() > end) {
                fail("service not started");
            }
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
            service = shadowOf(app).getNextStartedService();
        }
        // Only the component class name is compared, so any extras on the service intent are not
        // checked.
        assertEquals(WidgetNotificationService.class.getName(), service.getComponent().getClassName());

        // the widget has no saved design: it shows the app's name and opens the app on tap
        View widget = null;
        end = System.currentTimeMillis() + 5000;
        while (widget == null) {
            if (System.currentTimeMillis() > end) {
                fail("widget not drawn");
            }
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
            View root = widgets.getViewFor(id);
            // The widget counts as drawn only once its root is a ViewGroup whose first child is a
            // TextView; until then getViewFor may give null or a view of another shape.
            if (root instanceof ViewGroup && ((ViewGroup) root).getChildAt(0) instanceof TextView) {
                widget = root;
            }
        }
        assertEquals(app.getString(R.string.app_name), ((TextView) ((ViewGroup) widget).getChildAt(0)).getText().toString());
        widget.performClick();
        // The shadow application records started activities; this takes the one the click started.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        Intent target = opened.getParcelableExtra("splash_target");
        assertEquals(MineDownloadActivity.class.getName(), target.getComponent().getClassName());
        // A missing extra reads as the default 0, so the check also fails when the id is absent,
        // unless the id itself was 0.
        assertEquals(id, target.getIntExtra("appWidgetId", 0));
    }
}
