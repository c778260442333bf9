/*
 * Checks that RatioCardView, given cardRatio 1.5 through its attributes, sizes whichever side the
 * measure spec leaves free from the other side: height is width divided by the ratio, and width is
 * height times the ratio.
 */
package com.bralerix.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View.MeasureSpec;

import com.synovik.inputmethod.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RatioCardViewTest {

    @Test
    public void theFreeSideFollowsTheRatioFromXml() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RatioCardView card = new RatioCardView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.cardRatio, "1.5").build());

        // An exact width of 300 gives a height of 300 / 1.5 = 200; below, an exact height of 100
        // gives a width of 100 * 1.5 = 150.
        card.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(200, card.getMeasuredHeight());

        card.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        assertEquals(150, card.getMeasuredWidth());
    }
}
