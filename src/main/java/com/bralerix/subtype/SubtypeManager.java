package com.bralerix.subtype;

import android.content.res.Resources;
import android.os.LocaleList;

import com.bralerix.application.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/**
 * The keyboard languages (subtypes): the built-in ones, the additional ones made with another
 * layout, the locales the user has added, those enabled and the one the keyboard types in, as
 * {@link SubtypeStore} keeps them.
 */
public class SubtypeManager {

    /** The most locales the user can have added at once. */
    static final int MAX_ADDED = 10;

    private static final SubtypeManager INSTANCE = new SubtypeManager();

    public static SubtypeManager getInstance() {
        return INSTANCE;
    }

    /** True after a change that is not saved yet. */
    public static boolean isDirty() {
        return SubtypeStore.getInstance().isDirty();
    }

    /** False once the user has {@link #MAX_ADDED} locales added. */
    public static boolean canAddSubtype() {
        return SubtypeStore.getInstance().getAdded().size() < MAX_ADDED;
    }

    public List<SubtypeData> getEnabledSubtypes() {
        return SubtypeStore.getInstance().getEnabled();
    }

    public SubtypeData getCurrentSubtype() {
        return SubtypeStore.getInstance().getCurrent();
    }

    public void setCurrentSubtype(SubtypeData subtype) {
        SubtypeStore.getInstance().setCurrent(subtype);
    }

    public List<SubtypeData> getBuiltInSubtypes() {
        List<SubtypeData> builtIn = new ArrayList<>();
        for (String locale : AppContextHolder.getInstance().getContext().getResources()
                .getStringArray(R.array.builtin_locales)) {
            builtIn.add(new SubtypeData(locale));
        }
        return builtIn;
    }

    public List<SubtypeData> getAdditionalSubtypes() {
        return SubtypeStore.getInstance().getAdditional();
    }

    /** The built-in subtypes of the system's languages, in the system's order. */
    public List<SubtypeData> getSuggestedSubtypes() {
        List<SubtypeData> suggested = new ArrayList<>();
        LocaleList system = Resources.getSystem().getConfiguration().getLocales();
        for (int i = 0; i < system.size(); i++) {
            for (SubtypeData subtype : getBuiltInSubtypes()) {
                if (subtype.getLocale().equals(system.get(i)) && !suggested.contains(subtype)) {
                    suggested.add(subtype);
                }
            }
        }
        return suggested;
    }

    public List<String> getAddedLocaleStrings() {
        return SubtypeStore.getInstance().getAdded();
    }

    public void addLocaleString(String localeString) {
        List<String> added = getAddedLocaleStrings();
        if (!added.contains(localeString)) {
            added.add(localeString);
            SubtypeStore.getInstance().setAdded(added);
        }
    }

    public void removeLocaleString(String localeString) {
        List<String> added = getAddedLocaleStrings();
        added.remove(localeString);
        SubtypeStore.getInstance().setAdded(added);
    }

    /** The built-in or additional subtype of a locale with a layout, or null. */
    public SubtypeData findSubtype(String localeString, String layout) {
        SubtypeData wanted = new SubtypeData(localeString, layout);
        List<SubtypeData> known = getBuiltInSubtypes();
        known.addAll(getAdditionalSubtypes());
        return known.contains(wanted) ? wanted : null;
    }

    /** Keeps a subtype made by SubtypeFactory among the additional ones and returns it. */
    public SubtypeData addSubtype(SubtypeData subtype) {
        SubtypeStore.getInstance().addAdditional(subtype);
        return subtype;
    }

    public void enableSubtype(SubtypeData subtype) {
        List<SubtypeData> enabled = getEnabledSubtypes();
        if (!enabled.contains(subtype)) {
            enabled.add(subtype);
            SubtypeStore.getInstance().setEnabled(enabled);
        }
    }

    public void disableSubtype(SubtypeData subtype) {
        List<SubtypeData> enabled = getEnabledSubtypes();
        if (enabled.remove(subtype)) {
            SubtypeStore.getInstance().setEnabled(enabled);
        }
    }

    /** Makes the subtype the one the keyboard types in, and saves it. */
    public void selectSubtype(SubtypeData subtype) {
        SubtypeStore store = SubtypeStore.getInstance();
        store.setCurrent(subtype);
        store.save();
    }
}
