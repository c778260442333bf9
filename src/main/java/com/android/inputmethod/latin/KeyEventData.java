package com.android.inputmethod.latin;

/**
 * One key press as the statistics see it: the code the key sent.
 */
public class KeyEventData {

    private final int code;

    public KeyEventData(int code) {
        this.code = code;
    }

    /** A key that typed a character, not a function key such as shift or delete. */
    public boolean isTypedKey() {
        return EmojiNameUtils.isPrintable(code);
    }
}
