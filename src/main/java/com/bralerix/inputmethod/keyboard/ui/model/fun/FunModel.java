package com.bralerix.inputmethod.keyboard.ui.model.fun;

/**
 * One button of the fun panel's bottom bar: the fun type it opens (null for the button back to
 * the keys) and its icon (0 for a text button), or its text (0 for the keys' text).
 */
public class FunModel {

    public enum FunType {
        FUN_TYPE_EMOJI,
        FUN_TYPE_KAOMOJI,
        FUN_TYPE_QUOTE,
        FUN_TYPE_TEXT_ART,
        FUN_TYPE_HASHTAG,
        FUN_TYPE_HALLOWEEN,
        FUN_TYPE_STICKER
    }

    public final FunType type;
    public final int iconRes;
    public final int textRes;

    public FunModel(FunType type, int iconRes) {
        this(type, iconRes, 0);
    }

    public FunModel(FunType type, int iconRes, int textRes) {
        this.type = type;
        this.iconRes = iconRes;
        this.textRes = textRes;
    }
}
