package com.bralerix.inputmethod.keyboard.ui.model;

import com.bralerix.application.AppContextHolder;

/** One toolbar entry: what it does, which side of the word view it sits on, and its icon. */
public class EntryModel {

    public enum EntryType {
        ENTRY_CLOSE_SUGGESTION, ENTRY_CLIPBOARD, ENTRY_SEARCH, ENTRY_LANGUAGE, ENTRY_THEME, ENTRY_VOICE,
        ENTRY_STICKER, ENTRY_AD, ENTRY_MENU
    }

    public enum EntryPos {
        POS_LEFT, POS_RIGHT
    }

    private final EntryType type;
    private final EntryPos pos;
    private final int layoutRes;
    private final int iconRes;

    public EntryModel(EntryType type, EntryPos pos, int layoutRes, int iconRes) {
        this.type = type;
        this.pos = pos;
        this.layoutRes = layoutRes;
        this.iconRes = iconRes;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public EntryType entryType() {
        return type;
    }

    public EntryPos entryPos() {
        return pos;
    }

    public int getIconRes() {
        return iconRes;
    }

    /** The current theme's drawable that stands for this entry's icon: its icon's name. */
    public String getThemeImageName() {
        return iconRes == 0 ? null : AppContextHolder.getInstance().getContext().getResources().getResourceEntryName(iconRes);
    }

    /** Toolbar entries carry no notice dot. */
    public boolean isRedDot() {
        return false;
    }
}
