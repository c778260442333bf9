/*
 * Builds a FrameLayout holding a 100 by 40 anchor, 200 px from the left at the top, and a
 * full-size BubbleLayout. It then shows a bubble whose content is a TextView guide anchored to
 * that view. The test checks that the guide is placed below the anchor and that a touch far away
 * dismisses the bubble. The listener records dismissed ids, which shows the dismiss callback gets
 * the builder's uuid exactly once.
 */
package com.bralerix.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bralerix.widget.bubble.BubbleBuilder;
import com.bralerix.widget.bubble.BubbleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BubbleLayoutTest {

    @Test
    public void guideNearTheTopOpensBelowItsAnchorAndATapDismissesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View anchor = new View(activity);
        FrameLayout.LayoutParams anchorParams = new FrameLayout.LayoutParams(100, 40);
        anchorParams.leftMargin = 200;
        root.addView(anchor, anchorParams);
        BubbleLayout bubbles = new BubbleLayout(activity);
        root.addView(bubbles, new FrameLayout.LayoutParams(-1, -1));
        activity.setContentView(root);
        // Idling lets the first layout pass run so the anchor has real bounds before the bubble is
        // placed against it.
        ShadowLooper.idleMainLooper();

        TextView guide = new TextView(activity);
        guide.setText("Tap here");
        List<String> dismissed = new ArrayList<>();
        BubbleBuilder builder = bubbles.createBubble(guide);
        builder.setAnchor(anchor);
        builder.setArrowSize(20, 10);
        builder.setListener(dismissed::add);
        builder.show();
        ShadowLooper.idleMainLooper();

        assertTrue(bubbles.isShowing());
        assertTrue(guide.getTop() >= anchor.getBottom());

        long now = SystemClock.uptimeMillis();
        // A lone ACTION_DOWN at (500, 900), outside the guide and with no matching up, is enough
        // to dismiss the bubble.
        bubbles.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 900, 0));
        assertFalse(bubbles.isShowing());
        assertEquals(List.of(builder.uuid), dismissed);
    }
}
