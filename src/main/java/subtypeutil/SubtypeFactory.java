package subtypeutil;

import com.bralerix.subtype.SubtypeData;

/**
 * Makes an additional keyboard language: a locale with a layout its built-in subtype doesn't use.
 */
public final class SubtypeFactory {

    private SubtypeFactory() {
    }

    public static SubtypeData create(String localeString, String layout, String extraValue) {
        return new SubtypeData(localeString, layout);
    }
}
