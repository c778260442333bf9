package com.bralerix.subtype;

import android.content.Context;
import android.content.res.Resources;

import com.bralerix.application.AppContextHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import util.system.PrefUtils;

/**
 * Keeps the enabled keyboard languages and the current one in the app's preferences. Until the
 * user changes anything they are the system's language and English (en_US), the system's
 * language first and current. A new current language stays in memory, and the store is dirty,
 * until {@link #save()} writes it.
 */
public class SubtypeStore {

    private static final String KEY_ENABLED = "pref_enabled_subtypes";
    private static final String KEY_CURRENT = "pref_current_subtype";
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
                enabled.add(new SubtypeData(name));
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
        SubtypeData current = new SubtypeData(PrefUtils.getString(context(), KEY_CURRENT, ""));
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
        StringBuilder names = new StringBuilder();
        for (SubtypeData subtype : getEnabled()) {
            names.append(names.length() == 0 ? "" : ",").append(subtype.getLocaleString());
        }
        PrefUtils.putString(context(), KEY_ENABLED, names.toString());
        PrefUtils.putString(context(), KEY_CURRENT, getCurrent().getLocaleString());
        unsavedCurrent = null;
    }

    private static Context context() {
        return AppContextHolder.getInstance().getContext();
    }
}
