package com.bralerix.inputmethod.keyboard.ui.view.fun.content;

import android.content.Context;
import android.widget.FrameLayout;

import theme.ThemeManager;

/** The page of one fun type, on the keyboard's background. */
public class FunContentView extends FrameLayout {

    public FunContentView(Context context) {
        super(context);
    }

    public void applyTheme() {
        setBackgroundColor(ThemeManager.getInstance().getThemeColor("keyboard_background", 0xFF263238));
    }
}
