package com.bralerix.subtype;

import java.util.Locale;

/**
 * One keyboard language (subtype), named by its locale string such as "en_US".
 */
public class SubtypeData {

    private final String localeString;

    SubtypeData(String localeString) {
        this.localeString = localeString;
    }

    public String getLocaleString() {
        return localeString;
    }

    /** "en_US" gives the locale en-US, "de" the language de with no country. */
    public Locale getLocale() {
        String[] parts = localeString.split("_", 3);
        if (parts.length == 1) {
            return new Locale(parts[0]);
        }
        return parts.length == 2 ? new Locale(parts[0], parts[1]) : new Locale(parts[0], parts[1], parts[2]);
    }

    /** The language's name in its own language, for example "Deutsch (Deutschland)". */
    public String getDisplayName() {
        Locale locale = getLocale();
        String name = locale.getDisplayName(locale);
        return name.isEmpty() ? name : name.substring(0, 1).toUpperCase(locale) + name.substring(1);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SubtypeData && localeString.equals(((SubtypeData) o).localeString);
    }

    @Override
    public int hashCode() {
        return localeString.hashCode();
    }

    @Override
    public String toString() {
        return localeString;
    }
}
