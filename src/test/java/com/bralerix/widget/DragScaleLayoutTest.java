/*
 * Tests dragging DragScaleLayout's right handle in two keyboard modes, chosen by preferences
 * written before the layout is created. In floating mode narrowing stops at half the screen width.
 * In one-hand mode the width stays between 60 percent of the screen and the screen less the
 * one-hand bar. show adds the layout at full size to a RelativeLayout and lets the first layout
 * pass finish. drag sends a down, one move per target x and an up, all at y 10 with the same
 * timestamp.
 */
package com.bralerix.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import util.system.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class DragScaleLayoutTest {

    private static DragScaleLayout show(Activity activity) {
        RelativeLayout root = new RelativeLayout(activity);
        DragScaleLayout layout = new DragScaleLayout(activity, null);
        root.addView(layout, new RelativeLayout.LayoutParams(-1, -1));
        activity.setContentView(root);
        ShadowLooper.idleMainLooper();
        return layout;
    }

    private static void drag(View handle, float fromX, float... toX) {
        long now = SystemClock.uptimeMillis();
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 10f, 0));
        float x = fromX;
        for (float next : toX) {
            x = next;
            handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, 10f, 0));
        }
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10f, 0));
    }

    @Test
    public void draggingTheRightEdgeOfAFloatingKeyboardNarrowsItNoFurtherThanHalfTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Context context = activity.getApplicationContext();
        // Written before show, because the layout reads the mode when it is created.
        PrefUtils.putBoolean(context, "pref_float_mode", true);
        DragScaleLayout layout = show(activity);
        List<Integer> changedEdges = new ArrayList<>();
        layout.setOnScaleViewEventListener(new DragScaleLayout.ScaleViewEventListener() {
            @Override
            public void onFinishResize() {
            }

            @Override
            public void onResizeStart() {
            }

            @Override
            public void onResizeChanged(int dragEdge) {
                changedEdges.add(dragEdge);
            }

            @Override
            public void onRestoreDefault() {
            }
        });
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        View right = layout.findViewById(R.id.dragview_right);

        // Moving the edge from 300 to 260 takes 40 px off a keyboard that starts at full screen
        // width, leaving screenWidth - 40.
        drag(right, 300f, 260f);
        assertEquals(screenWidth - 40, layout.getKeyboardWidth());

        // This drag pulls the edge 500 px left, but the width stops at screenWidth / 2. Each of
        // the two drags reports onResizeChanged once with the value 2 for the right handle, so
        // there is one call per drag, not one per move.
        drag(right, 300f, 200f, 0f, -200f);
        assertEquals(screenWidth / 2, layout.getKeyboardWidth());
        assertEquals(List.of(2, 2), changedEdges);
    }

    @Test
    public void oneHandKeyboardWidthStaysBetweenItsMinimumAndTheScreenLessTheBar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Context context = activity.getApplicationContext();
        PrefUtils.putBoolean(context, "pref_one_hand_mode", true);
        // Saved before show, so the one-hand layout starts at 250 px.
        PrefUtils.putInt(context, "pref_keyboard_width", 250);
        DragScaleLayout layout = show(activity);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        View right = layout.findViewById(R.id.dragview_right);

        // Pulling the edge 600 px right from a 250 px start asks for more than fits, and the width
        // ends at screenWidth minus the one_hand_bar dimension. The zero-distance drag after
        // idling comes before that width is read.
        drag(right, 100f, 400f, 700f);
        ShadowLooper.idleMainLooper();
        drag(right, 100f, 100f);
        int bar = activity.getResources().getDimensionPixelSize(R.dimen.one_hand_bar);
        assertEquals(screenWidth - bar, layout.getKeyboardWidth());

        // Pulling 700 px left asks for far less than the minimum. The width ends at (int)
        // (screenWidth * 0.6f), which is 288 on a 480 px screen.
        drag(right, 300f, 0f, -400f);
        ShadowLooper.idleMainLooper();
        drag(right, 100f, 100f);
        assertEquals((int) (screenWidth * 0.6f), layout.getKeyboardWidth());
    }
}
