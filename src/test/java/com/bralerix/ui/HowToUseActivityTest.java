/*
 * Verifies that HowToUseActivity, opened for the "emoticon" module, shows the how_to_use_emoticon
 * string in its text view and finishes when its back view is clicked.
 */
package com.bralerix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

@RunWith(RobolectricTestRunner.class)
public class HowToUseActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void showsTheStepsOfTheModuleAndGoesBack() {
        HowToUseActivity activity = Robolectric.buildActivity(HowToUseActivity.class,
                HowToUseActivity.newIntent(app, "emoticon")).setup().get();
        // The expected text is read from the app's resources, so the check holds whatever the
        // string's wording is.
        assertEquals(app.getString(R.string.how_to_use_emoticon),
                ((TextView) activity.findViewById(R.id.how_to_use_text)).getText().toString());
        activity.findViewById(R.id.how_to_use_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
