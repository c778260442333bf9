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
}
