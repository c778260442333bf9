/*
 * Builds a ThemeButton from a Robolectric attribute set that names a background key, an icon
 * drawable and an icon key, and checks the icon and background it ends up with when no theme is
 * loaded.
 */
package com.bralerix.inputmethod.keyboard.ui.view.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeButtonTest {

    @Test
    public void buttonFromXmlShowsItsIconAndKeepsItsBackgroundWithoutATheme() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.themeBg, "keyboard_background")
                .addAttribute(R.attr.themeIcon, "@drawable/drag_toggle_top_bottom_float")
                .addAttribute(R.attr.themeIconKey, "icon_close")
                .build();

        ThemeButton button = new ThemeButton(activity, attrs);

        // The drawable must be a BitmapDrawable so its bitmap can be read. The bitmap is expected
        // to be 40 by 20, and its centre pixel (20, 10) must equal the given ARGB value.
        assertTrue(button.getDrawable() instanceof BitmapDrawable);
        Bitmap icon = ((BitmapDrawable) button.getDrawable()).getBitmap();
        assertEquals(40, icon.getWidth());
        assertEquals(20, icon.getHeight());
        assertEquals(0xFFFFB300, icon.getPixel(20, 10));
        // With no theme loaded, the themeBg attribute leaves the button with a null background.
        assertNull(button.getBackground());
    }
}
