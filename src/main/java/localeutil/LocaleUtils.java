package localeutil;

import android.content.res.Resources;

import java.util.Locale;

/**
 * Names of locales.
 */
public class LocaleUtils {

    /** The locale's name in the language of the resources, e.g. "English (United States)". */
    public static String getDisplayName(Resources res, Locale locale) {
        return locale.getDisplayName(res.getConfiguration().getLocales().get(0));
    }

    /** "en_US" gives the locale en-US, "de" the language de with no country. */
    public static Locale constructLocale(String localeString) {
        String[] parts = localeString.split("_", 3);
        if (parts.length == 1) {
            return new Locale(parts[0]);
        }
        return parts.length == 2 ? new Locale(parts[0], parts[1]) : new Locale(parts[0], parts[1], parts[2]);
    }
}
