package subtypeutil;

import android.content.Context;

import com.bralerix.application.AppContextHolder;

import localeutil.LocaleUtils;

/**
 * Names of keyboard languages and the layouts each one offers.
 */
public final class SubtypeLocaleUtils {

    private static final String[] LAYOUT_KEYS = {"qwerty", "qwertz", "azerty"};
    private static final String[] LAYOUT_NAMES = {"QWERTY", "QWERTZ", "AZERTY"};

    private SubtypeLocaleUtils() {
    }

    /** The locale's name in the language of the app, e.g. "German (Germany)" for "de_DE". */
    public static String getLocaleDisplayName(String localeString) {
        Context context = AppContextHolder.getInstance().getContext();
        return LocaleUtils.getDisplayName(context.getResources(), LocaleUtils.constructLocale(localeString));
    }

    /**
     * The layout keys of a locale, its usual layout first: QWERTZ for German, AZERTY for French,
     * QWERTY otherwise.
     */
    public static String[] getLayoutKeys(String localeString) {
        return order(LAYOUT_KEYS, usualLayout(localeString));
    }

    /** The layout names in the order of {@link #getLayoutKeys}. */
    public static String[] getLayoutNames(String localeString) {
        return order(LAYOUT_NAMES, usualLayout(localeString));
    }

    private static int usualLayout(String localeString) {
        return localeString.startsWith("de") ? 1 : localeString.startsWith("fr") ? 2 : 0;
    }

    /** The subtype's extra value naming its layout, as the input method framework keeps it. */
    public static String getExtraValue(String localeString, String layout) {
        return "KeyboardLayoutSet=" + layout;
    }

    private static String[] order(String[] items, int first) {
        String[] ordered = items.clone();
        ordered[0] = items[first];
        ordered[first] = items[0];
        return ordered;
    }
}
