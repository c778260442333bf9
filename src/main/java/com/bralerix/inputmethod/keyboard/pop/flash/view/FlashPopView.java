/*
 * Builds one row of theme names on a shadow background, reading the installed themes and the
 * current theme once, in the constructor. While it is attached to a window, the view is registered
 * on the default EventBus, so a ClickFlash event delivered on the main thread can take it out of
 * its parent.
 */
package com.bralerix.inputmethod.keyboard.pop.flash.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import fun.FunViewFactory;
import helper.ImeSessionManager;
import theme.KeyboardConfig;
import theme.ThemeManager;

/**
 * The theme pop ("lighting suggest") that the theme entry opens over the keyboard: the installed
 * themes, the current one in full colour; a tap applies one and closes the pop. A new click on the
 * entry (FlashPopEvent.ClickFlash) closes a pop that is still open.
 */
public class FlashPopView extends FrameLayout {
    public FlashPopView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(FunViewFactory.getShadowColor());
        LinearLayout row = new LinearLayout(context);
        // Twelve density-independent pixels in screen pixels, e.g. 24 at density 2.0. The same
        // value pads every item and, times four, sets the minimum height (96 in that case).
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        KeyboardConfig current = ThemeManager.getInstance().getCurrentTheme();
        for (KeyboardConfig theme : ThemeManager.getInstance().getInstalledThemes()) {
            TextView item = new TextView(context);
            item.setText(theme.getName());
            item.setTextColor(Color.WHITE);
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad, pad, pad, pad);
            // Themes are matched by key, not by object. With no current theme every item is dimmed
            // to 0.6.
            item.setAlpha(current != null && theme.key.equals(current.key) ? 1f : 0.6f);
            item.setOnClickListener(v -> {
                ThemeManager.getInstance().applyTheme(theme, true);
                // The theme is applied before the pop is dismissed.
                ImeSessionManager.getInstance().dismissPop();
            });
            row.addView(item);
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setMinimumHeight(pad * 4);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This call is paired with the unregister in onDetachedFromWindow, so the bus holds the
        // view only while it is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFlashPopEvent(FlashPopEvent event) {
        // The parent check lets an event that arrives after removal do nothing; the cast requires
        // the parent to be a ViewGroup.
        if (event.action == FlashPopEvent.Action.ClickFlash && getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
