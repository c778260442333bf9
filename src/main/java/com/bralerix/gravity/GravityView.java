package com.bralerix.gravity;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/**
 * The layer of a gravity theme: its item views slide with the device's tilt and stay inside the
 * layer. Each item's density (a view tag) scales how far it moves.
 */
public class GravityView extends FrameLayout {

    private boolean running;

    public GravityView(Context context) {
        super(context);
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    /** Moves the items by the tilt; an unreliable reading (accuracy 0) moves nothing. */
    public void updateGravity(float xvel, float yvel, int accuracy) {
        if (!running || accuracy == 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Object tag = child.getTag(R.id.gravity_keyboard_view_density_tag);
            float density = tag instanceof Float ? (Float) tag : 1f;
            float maxX = Math.max(0, (getWidth() - child.getWidth()) / 2f);
            float maxY = Math.max(0, (getHeight() - child.getHeight()) / 2f);
            child.setTranslationX(clamp(child.getTranslationX() + xvel * density, maxX));
            child.setTranslationY(clamp(child.getTranslationY() + yvel * density, maxY));
        }
    }

    private static float clamp(float value, float max) {
        return Math.max(-max, Math.min(max, value));
    }
}
