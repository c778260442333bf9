/*
 * Checks the sound try page across its whole life. It opens with the soft keyboard shown and the
 * try field focused, shows the stored key volume, writes slider changes back to prefs and finishes
 * on its close button. The ViewUtils lock is held from setup until the activity is destroyed.
 */
package com.bralerix.sound.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.SeekBar;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import helper.ViewUtils;
import util.system.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class KeyboardSoundTryActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void showsTheKeyboardSetsTheKeyVolumeAndCloses() {
        // The stored volume of 35 is what the seek bar has to show on open.
        PrefUtils.putInt(app, "pref_key_volume", 35);
        ActivityController<KeyboardSoundTryActivity> c = Robolectric.buildActivity(KeyboardSoundTryActivity.class,
                KeyboardSoundTryActivity.newIntent(app)).setup();
        KeyboardSoundTryActivity a = c.get();
        // The lock is already taken once setup returns, before the main looper is idled.
        assertTrue(ViewUtils.isLocked());
        // Idling runs posted work so that the soft input is shown by the time of the next check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(app.getSystemService(InputMethodManager.class)).isSoftInputVisible());
        assertTrue(a.findViewById(R.id.et_keyboard_try_sound).hasFocus());
        SeekBar bar = a.findViewById(R.id.sb_keyboard_sound_volume);
        assertEquals(35, bar.getProgress());
        assertEquals(View.GONE, a.findViewById(R.id.iv_keyboard_more_theme).getVisibility());

        // Calling the listener with fromUser true stands for a drag, and 80 is written straight to
        // pref_key_volume.
        a.onProgressChanged(bar, 80, true);
        assertEquals(80, PrefUtils.getInt(app, "pref_key_volume", 0));

        a.findViewById(R.id.iv_keyboard_sound_try_close).performClick();
        assertTrue(a.isFinishing());
        // Finishing alone does not release the lock; it is released only after the lifecycle
        // reaches destroy.
        c.pause().stop().destroy();
        assertFalse(ViewUtils.isLocked());
    }
}
