/*
 * Image button that takes its icon and background from the current theme. When it is inflated from
 * XML, initTheme reads a key string and an icon resource from the styled attributes and passes
 * them to setTheme. setTheme tints the icon with the theme's "colorSuggested" color and swaps in
 * the background drawable when the key resolves to one.
 */
package com.bralerix.inputmethod.keyboard.ui.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import com.synovik.inputmethod.R;

import theme.ThemeManager;

import util.system.BitmapThemeUtils;

public class ThemeButton extends AppCompatImageButton {

    public ThemeButton(Context context) {
        this(context, null);
    }

    public ThemeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTheme(context, attrs);
    }

    private void initTheme(Context context, AttributeSet attrs) {
        // Built in code with no attributes, the button stays unthemed until a caller calls
        // setTheme itself.
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.X3);
        String iconKey = typedArray.getString(2);
        String backgroundKey = typedArray.getString(0);
        int iconRes = typedArray.getResourceId(1, 0);
        // Recycle only after every value has been read, because the TypedArray must not be used
        // after recycling.
        typedArray.recycle();

        setTheme(iconKey, backgroundKey, iconRes);
    }

    public void setTheme(String iconKey, String bgKey, int iconRes) {
        ThemeManager tm = ThemeManager.getInstance();
        // A theme with no "colorSuggested" entry yields 0, the fallback passed here.
        int color = tm.getThemeColor("colorSuggested", 0);
        Bitmap bitmap = BitmapThemeUtils.createTintedBitmap(getResources(), iconRes, color);
        setImageDrawable(new BitmapDrawable(getResources(), bitmap));

        // A null key, or a key with no drawable, keeps whatever background the button already had.
        if (bgKey != null) {
            Drawable drawable = tm.getThemeDrawable(bgKey);
            if (drawable != null) {
                setBackground(drawable);
            }
        }
    }
}
