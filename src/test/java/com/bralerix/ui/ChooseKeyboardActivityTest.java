/*
 * Checks that ChooseKeyboardActivity, started with both ImeState flags set to true, waits through
 * a loss and return of window focus. Once focus comes back it finishes with RESULT_OK and posts
 * exactly one KEYBOARD_ACTIVED event on the default EventBus, and that event carries the theme
 * bundle passed in the intent. The test object subscribes to the bus itself and collects the
 * posted messages in a list.
 */
package com.bralerix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.android.inputmethod.latin.setup.ImeState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import event.EventMessage;

@RunWith(RobolectricTestRunner.class)
public class ChooseKeyboardActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Filled by onEvent only while this instance is registered on the default bus, so its size
     * counts the messages posted during the focus changes.
     */
    private final List<EventMessage> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMessage message) {
        events.add(message);
    }

    @Test
    public void afterThePickerItPostsKeyboardActivedAndReturnsOk() {
        ImeState.set(app, true, true);
        Bundle theme = new Bundle();
        // assertSame below checks that the event data is this very bundle object, not an equal
        // one.
        Intent intent = ChooseKeyboardActivity.newIntent(app, "yellowbar", "0").putExtra("extra_theme_bundle", theme);
        ActivityController<ChooseKeyboardActivity> controller =
                Robolectric.buildActivity(ChooseKeyboardActivity.class, intent).setup();
        // Registered only after setup(), so messages posted while the activity is created are not
        // collected and the count of one below refers to the focus sequence alone.
        EventBus.getDefault().register(this);
        try {
            controller.windowFocusChanged(true);
            // Runs main-looper tasks due within 50 ms of the first focus gain before the picker
            // scenario begins.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The picker takes the focus, and gives it back once the user has chosen.
            controller.windowFocusChanged(false);
            // Losing focus alone must not end the screen; only the later regain does.
            assertFalse(controller.get().isFinishing());
            controller.windowFocusChanged(true);
        } finally {
            // Unregistering in finally keeps the shared default bus from holding this test object
            // when an assertion inside fails.
            EventBus.getDefault().unregister(this);
        }
        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        assertEquals(1, events.size());
        assertEquals(EventMessage.EventType.KEYBOARD_ACTIVED, events.get(0).type);
        assertSame(theme, events.get(0).data);
    }
}
