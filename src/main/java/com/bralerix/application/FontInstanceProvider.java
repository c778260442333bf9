/*
 * Hands the real Font instance out as a plain Object for the module proxy callback.
 */
package com.bralerix.application;

import com.bralerix.font.Font;

public final class FontInstanceProvider {

    public static Object getFontInstance() {
        return Font.getRealInstance();
    }
}
