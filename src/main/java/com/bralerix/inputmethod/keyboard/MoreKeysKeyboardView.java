package com.bralerix.inputmethod.keyboard;

import android.content.Context;
import android.util.AttributeSet;

import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView;

/**
 * The small keyboard of a key's more keys (shown above a long-pressed key). It is a KeyboardView
 * with its own keyboard; the theme's overlay is not drawn on it.
 */
public class MoreKeysKeyboardView extends KeyboardView {

    public MoreKeysKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoreKeysKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean isMaskEnabled() {
        return false;
    }

    @Override
    protected boolean isLayerEnabled() {
        return false;
    }
}
