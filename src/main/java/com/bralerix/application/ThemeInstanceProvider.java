/*
 * Exposes Theme.getRealInstance as a plain Object, like the other instance providers.
 */
package com.bralerix.application;

import com.bralerix.theme.Theme;

public final class ThemeInstanceProvider {

    public static Object getThemeInstance() {
        return Theme.getRealInstance();
    }
}
