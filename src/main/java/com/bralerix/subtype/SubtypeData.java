package com.bralerix.subtype;

import java.util.Arrays;
import java.util.Locale;

import localeutil.LocaleUtils;
import subtypeutil.SubtypeLocaleUtils;

/**
 * One keyboard language (subtype), named by its locale string such as "en_US", with its keyboard
 * layout (a layout key such as "qwertz"; the locale's default layout when none is given).
 */
public class SubtypeData {

    private final String localeString;
    private final String layout;

    SubtypeData(String localeString) {
        this(localeString, SubtypeLocaleUtils.getLayoutKeys(localeString)[0]);
    }

    public SubtypeData(String localeString, String layout) {
        this.localeString = localeString;
        this.layout = layout;
    }

    /** "en_US:qwerty" as the store keeps it; a name without a layout gets the default one. */
    static SubtypeData parse(String stored) {
        int colon = stored.indexOf(':');
        return colon < 0 ? new SubtypeData(stored)
                : new SubtypeData(stored.substring(0, colon), stored.substring(colon + 1));
    }

    String toStored() {
        return localeString + ":" + layout;
    }

    String getLayout() {
        return layout;
    }

    /** The layout's name as the layout list shows it, for example "QWERTZ". */
    public String getLayoutName() {
        int index = Arrays.asList(SubtypeLocaleUtils.getLayoutKeys(localeString)).indexOf(layout);
        return index < 0 ? "" : SubtypeLocaleUtils.getLayoutNames(localeString)[index];
    }

    public String getLocaleString() {
        return localeString;
    }

    /** "en_US" gives the locale en-US, "de" the language de with no country. */
    public Locale getLocale() {
        return LocaleUtils.constructLocale(localeString);
    }

    /** The language's name in its own language, for example "Deutsch (Deutschland)". */
    public String getDisplayName() {
        Locale locale = getLocale();
        String name = locale.getDisplayName(locale);
        return name.isEmpty() ? name : name.substring(0, 1).toUpperCase(locale) + name.substring(1);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SubtypeData && localeString.equals(((SubtypeData) o).localeString)
                && layout.equals(((SubtypeData) o).layout);
    }

    @Override
    public int hashCode() {
        return toStored().hashCode();
    }

    @Override
    public String toString() {
        return localeString;
    }
}
