package com.bralerix.subtype;

import java.util.List;

/**
 * The keyboard languages (subtypes) the user has enabled and the one the keyboard types in, as
 * {@link SubtypeStore} keeps them.
 */
public class SubtypeManager {

    private static final SubtypeManager INSTANCE = new SubtypeManager();

    public static SubtypeManager getInstance() {
        return INSTANCE;
    }

    /** True after a change that is not saved yet. */
    public static boolean isDirty() {
        return SubtypeStore.getInstance().isDirty();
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
}
