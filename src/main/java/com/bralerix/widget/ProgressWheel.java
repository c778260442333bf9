/*
 * Indeterminate progress spinner that tints its drawable when built from XML; the context-only
 * constructor skips tinting. When ThemeManager reports theme type 3, the color comes from the
 * current theme object; otherwise it comes from the view's styled attributes, with a theme color
 * as fallback.
 */
package com.bralerix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.synovik.inputmethod.R;

import theme.ThemeManager;

import custom.ThemeColorProvider;

import util.system.DeviceUtils;

public class ProgressWheel extends ProgressBar {

    public ProgressWheel(Context context) {
        super(context);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyColor(context, attrs);
    }

    public ProgressWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyColor(context, attrs);
    }

    private void applyColor(Context context, AttributeSet attrs) {
        int accentColor;
        if (ThemeManager.getInstance().getThemeType() == 3) {
            accentColor = ((ThemeColorProvider) ThemeManager.getInstance().getCurrentTheme()).getAccentColor();
        } else {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.ProgressWheel, 0, 0);
            // Reads index 2 of the ProgressWheel styleable; if the XML leaves it unset, the
            // theme's "colorSuggested" color is used, which itself defaults to 0.
            accentColor = typedArray.getColor(2, ThemeManager.getInstance().getThemeColor("colorSuggested", 0));
            typedArray.recycle();
        }
        if (!DeviceUtils.shouldSkipTint()) {
            // mutate gives this view its own drawable state, so the filter does not tint other
            // views sharing the drawable; SRC_ATOP keeps the drawable's alpha and replaces its
            // color.
            getIndeterminateDrawable().mutate().setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

}
