/*
 * Lays out a TipIndicator with wrap-content width and an 8 px height, and checks the width it
 * measures from that height.
 */
package com.bralerix.inputmethod.keyboard.ui.view.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TipIndicatorTest {

    @Test
    public void aLaidOutIndicatorTakesItsBarHeightFromTheLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TipIndicator indicator = new TipIndicator(activity, null);
        activity.setContentView(indicator, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 8));
        // Idling the main looper runs the layout pass before the size is read.
        shadowOf(Looper.getMainLooper()).idle();
        // ten bars, each in a slot two bar heights wide
        assertEquals(160, indicator.getWidth());
        assertEquals(8, indicator.getHeight());
    }
}
