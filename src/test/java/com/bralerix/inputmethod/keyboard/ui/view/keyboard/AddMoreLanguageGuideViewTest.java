/*
 * Puts AddMoreLanguageGuideView in an activity and checks that clicking the close image starts
 * nothing, while clicking the content background starts LanguageChooserActivity.
 */
package com.bralerix.inputmethod.keyboard.ui.view.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.bralerix.ui.LanguageChooserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

@RunWith(RobolectricTestRunner.class)
public class AddMoreLanguageGuideViewTest {

    @Test
    public void tappingTheGuideOpensTheLanguagesAndClosingDoesNot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AddMoreLanguageGuideView guide = new AddMoreLanguageGuideView(activity, null);
        // The guide is attached as the activity's content, so the activity's shadow records any
        // activity it starts.
        activity.setContentView(guide);

        guide.findViewById(R.id.moreLanguageGuideCloseIV).performClick();
        // A null next activity shows the close click started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        guide.findViewById(R.id.moreLanguageGuideContentBgIV).performClick();
        assertEquals(LanguageChooserActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
