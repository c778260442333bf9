package com.bralerix.subtype;

import android.content.Context;
import android.content.res.Resources;

import com.bralerix.application.AppContextHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import util.system.PrefUtils;

/**
 * Keeps the enabled keyboard languages and the current one in the app's preferences. Until the
 * user changes anything they are the system's language and English (en_US), the system's
 * language first and current. A new current language stays in memory, and the store is dirty,
 * until {@link #save()} writes it. It also keeps the locales the user has added (enabled or not;
 * at first the enabled ones) and the additional subtypes made with another layout.
 */
public class SubtypeStore {

    private static final String KEY_ENABLED = "pref_enabled_subtypes";
    private static final String KEY_CURRENT = "pref_current_subtype";
    private static final String KEY_ADDED = "pref_added_locales";
    private static final String KEY_ADDITIONAL = "pref_additional_subtypes";
    private static final String ENGLISH = "en_US";

    private static final SubtypeStore INSTANCE = new SubtypeStore();

    /** The current language not saved yet; null while nothing is changed. */
    private SubtypeData unsavedCurrent;

    public static SubtypeStore getInstance() {
        return INSTANCE;
    }

    synchronized List<SubtypeData> getEnabled() {
        List<SubtypeData> enabled = new ArrayList<>();
        String stored = PrefUtils.getString(context(), KEY_ENABLED, "");
        if (!stored.isEmpty()) {
            for (String name : stored.split(",")) {
                enabled.add(SubtypeData.parse(name));
            }
            return enabled;
        }
        Locale system = Resources.getSystem().getConfiguration().getLocales().get(0);
        if (!"en".equals(system.getLanguage())) {
            enabled.add(new SubtypeData(system.toString()));
        }
        enabled.add(new SubtypeData(ENGLISH));
        return enabled;
    }

    /** The stored current language, or the first enabled one when it is no longer enabled. */
    synchronized SubtypeData getCurrent() {
        if (unsavedCurrent != null) {
            return unsavedCurrent;
        }
        List<SubtypeData> enabled = getEnabled();
        SubtypeData current = SubtypeData.parse(PrefUtils.getString(context(), KEY_CURRENT, ""));
        return enabled.contains(current) ? current : enabled.get(0);
    }

    synchronized void setCurrent(SubtypeData subtype) {
        if (!subtype.equals(getCurrent())) {
            unsavedCurrent = subtype;
        }
    }

    synchronized boolean isDirty() {
        return unsavedCurrent != null;
    }

    public synchronized void save() {
        setEnabled(getEnabled());
        PrefUtils.putString(context(), KEY_CURRENT, getCurrent().toStored());
        unsavedCurrent = null;
    }

    /** Writes the enabled languages; the added locales are written first while they still follow them. */
    synchronized void setEnabled(List<SubtypeData> enabled) {
        setAdded(getAdded());
        List<String> names = new ArrayList<>();
        for (SubtypeData subtype : enabled) {
            names.add(subtype.toStored());
        }
        PrefUtils.putString(context(), KEY_ENABLED, String.join(",", names));
    }

    synchronized List<String> getAdded() {
        String stored = PrefUtils.getString(context(), KEY_ADDED, null);
        List<String> added = new ArrayList<>();
        if (stored == null) {
            for (SubtypeData subtype : getEnabled()) {
                added.add(subtype.getLocaleString());
            }
        } else if (!stored.isEmpty()) {
            added.addAll(Arrays.asList(stored.split(",")));
        }
        return added;
    }

    synchronized void setAdded(List<String> added) {
        PrefUtils.putString(context(), KEY_ADDED, String.join(",", added));
    }

    synchronized List<SubtypeData> getAdditional() {
        List<SubtypeData> additional = new ArrayList<>();
        for (String name : PrefUtils.getString(context(), KEY_ADDITIONAL, "").split(",")) {
            if (!name.isEmpty()) {
                additional.add(SubtypeData.parse(name));
            }
        }
        return additional;
    }

    synchronized void addAdditional(SubtypeData subtype) {
        String stored = PrefUtils.getString(context(), KEY_ADDITIONAL, "");
        PrefUtils.putString(context(), KEY_ADDITIONAL,
                (stored.isEmpty() ? "" : stored + ",") + subtype.toStored());
    }

    private static Context context() {
        return AppContextHolder.getInstance().getContext();
    }
}
