package com.bralerix.theme;

/**
 * The theme module as the module system holds it ("kika_theme"); the themes themselves are kept
 * by theme.ThemeManager.
 */
public class Theme {

    public static Theme getRealInstance() {
        return new Theme();
    }
}
