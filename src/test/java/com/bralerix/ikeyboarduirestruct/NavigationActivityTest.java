/*
 * Tests the launcher NavigationActivity, which starts NavigationActivityNew with the launch
 * intent's extras copied and then finishes. The tests also cover the top-level rules in
 * LaunchSourceKt that decide which key_source values count as allowed and whether the launch ad
 * flow is on.
 */
package com.bralerix.ikeyboarduirestruct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {

    @Test
    public void launcherOpensHomeWithExtrasCopied() {
        Application app = ApplicationProvider.getApplicationContext();
        Intent launch = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, NavigationActivity.class)
                .putExtra("currentFragment", "emoji");

        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The forward to the home screen is recorded on the application shadow rather than
        // actually run.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(NavigationActivityNew.class.getName(), next.getComponent().getClassName());
        assertEquals("emoji", next.getStringExtra("currentFragment"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launchSourceRules() {
        Intent plain = new Intent();
        // An intent with no key_source and a null expected source counts as allowed; a matching
        // "kb_emoji" does too.
        assertTrue(LaunchSourceKt.isFromAllowedSource(plain, null));

        Intent fromKeyboard = new Intent().putExtra("key_source", "kb_emoji");
        assertTrue(LaunchSourceKt.isFromAllowedSource(fromKeyboard, "kb_emoji"));

        Intent fromPush = new Intent().putExtra("key_source", "push_notif");
        // A push_notif source is rejected whether or not that same value is passed as the second
        // argument.
        assertFalse(LaunchSourceKt.isFromAllowedSource(fromPush, "push_notif"));
        assertFalse(LaunchSourceKt.isFromAllowedSource(fromPush, null));

        // A release build enables the launch flow whatever the remote switch says.
        assertTrue(LaunchSourceKt.isLaunchAdEnabled());
    }
}
