package fun;

import android.graphics.Color;

import theme.ThemeManager;

/**
 * Builds the fun panel's views and presenters, and gives the colours they are drawn in: the
 * current theme's, or the built-in light-on-dark ones.
 */
public class FunViewFactory {

    private static final int DEFAULT_COLOR = Color.WHITE;

    /** The colour of the panel's text and icons. */
    public static int getDefaultColor() {
        return ThemeManager.getInstance().getThemeColor("colorSuggested", DEFAULT_COLOR);
    }
}
