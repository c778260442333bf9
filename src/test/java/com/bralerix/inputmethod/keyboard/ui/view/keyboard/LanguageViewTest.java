/*
 * Runs under a German locale. It checks the languages SubtypeManager offers on first start, then
 * swipes a LanguageView left and checks the current language in SubtypeManager and LocaleManager
 * and the dirty flag, before and after SubtypeStore.save. forgetTheLanguages runs both before and
 * after each test, so a language left unsaved cannot carry over into the next test.
 */
package com.bralerix.inputmethod.keyboard.ui.view.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.android.inputmethod.latin.LocaleManager;
import com.bralerix.subtype.SubtypeManager;
import com.bralerix.subtype.SubtypeStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-rDE")
public class LanguageViewTest {

    private static void touch(LanguageView view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // The down time and event time are the same and y is fixed at 4. The event is recycled
        // after dispatch because obtain takes it from a shared pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 4f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Each test gets a new app, but SubtypeStore keeps a language that a test changed and did not
     * save (as the keyboard does when its window hides): save it, then drop the saved settings.
     */
    @Before
    @After
    public void forgetTheLanguages() {
        Context app = RuntimeEnvironment.getApplication();
        SubtypeStore.getInstance().save();
        // Clears the default preferences file, which is named after the package with a
        // "_preferences" suffix.
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Test
    public void firstStartOffersTheSystemLanguageAndEnglish() {
        SubtypeManager subtypes = SubtypeManager.getInstance();
        // Under de-rDE, Germany is the current language and US English is the second enabled one.
        assertEquals(2, subtypes.getEnabledSubtypes().size());
        assertEquals(Locale.GERMANY, subtypes.getCurrentSubtype().getLocale());
        assertEquals(Locale.US, subtypes.getEnabledSubtypes().get(1).getLocale());
        assertEquals("English (United States)", subtypes.getEnabledSubtypes().get(1).getDisplayName());
    }

    @Test
    public void swipeSelectsTheNextLanguageAndTheChoiceIsKeptOnSave() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LanguageView view = new LanguageView(activity, null);
        // The view fills the width and is 300 px tall.
        activity.setContentView(view, new FrameLayout.LayoutParams(-1, 300));
        // Idling lets layout run, so the touches below hit a measured view.
        ShadowLooper.idleMainLooper();

        // A drag of a third of an item width to the left scrolls two thirds of an item on.
        int itemWidth = activity.getResources().getDisplayMetrics().widthPixels / 3;
        touch(view, MotionEvent.ACTION_DOWN, 200f);
        touch(view, MotionEvent.ACTION_MOVE, 200f - itemWidth / 3f);
        touch(view, MotionEvent.ACTION_UP, 200f - itemWidth / 3f);

        SubtypeManager subtypes = SubtypeManager.getInstance();
        // The swipe left selects the next enabled language, US English, in both managers.
        assertEquals(Locale.US, subtypes.getCurrentSubtype().getLocale());
        assertEquals(Locale.US, LocaleManager.getInstance().getCurrentLocale());
        // The change is held unsaved, so the dirty flag is set; saving clears it and keeps US
        // English.
        assertTrue(SubtypeManager.isDirty());

        SubtypeStore.getInstance().save();
        assertFalse(SubtypeManager.isDirty());
        assertEquals(Locale.US, subtypes.getCurrentSubtype().getLocale());
    }
}
