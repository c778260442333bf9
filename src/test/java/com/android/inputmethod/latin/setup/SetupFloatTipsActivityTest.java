/*
 * Robolectric tests of the floating tips screen that opens during setup. The screen shows the
 * privacy tip text and the hand animation view, then finishes by itself after five seconds, or at
 * once when its container is touched. The main looper is paused and advanced by hand, so the
 * five-second timing is exact rather than wall-clock.
 */
package com.android.inputmethod.latin.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.bralerix.widget.RTLSetupView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

@RunWith(RobolectricTestRunner.class)
public class SetupFloatTipsActivityTest {

    @Test
    public void showsTheTipsAndClosesAfterTheirTime() {
        // Started but not made visible, so that the hand's animation doesn't run the clock on.
        SetupFloatTipsActivity activity = Robolectric.buildActivity(SetupFloatTipsActivity.class)
                .create().start().resume().get();
        assertEquals(activity.getString(R.string.setup_wizard_privacy_tips),
                ((TextView) activity.findViewById(R.id.privacy_text)).getText().toString());
        assertTrue(activity.findViewById(R.id.v_setup_animation) instanceof RTLSetupView);

        // 4900 ms and then 100 ms more bracket the close at 5000 ms: the screen is still open just
        // before that point and finishing right at it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTouchClosesTheTips() {
        SetupFloatTipsActivity activity = Robolectric.buildActivity(SetupFloatTipsActivity.class)
                .create().start().resume().get();
        // A down event at (10, 10) uses the same down time and event time; this single ACTION_DOWN
        // is enough to close the screen.
        long now = SystemClock.uptimeMillis();
        activity.findViewById(R.id.tips_container).dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(activity.isFinishing());
    }
}
