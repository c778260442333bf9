package com.bralerix.inputmethod.keyboard.ui.module;

import android.text.TextUtils;

import com.bralerix.application.AppContextHolder;

import util.system.PrefUtils;

/**
 * Whether emojis are drawn in an app's emoji style, as an emoji-style app last set it.
 */
public class EmojiAppStyleManager {

    private static final EmojiAppStyleManager INSTANCE = new EmojiAppStyleManager();

    private String style = "";

    public static EmojiAppStyleManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        style = PrefUtils.getString(AppContextHolder.getInstance().getContext(), "pref_emoji_app_style", "");
    }

    public void release() {
        style = "";
    }

    public boolean isEnabled() {
        return !TextUtils.isEmpty(style);
    }

    /** The text in the given colour, for the app's emoji style. */
    public android.text.SpannableString createStyledText(String text, float textSize, float emojiSize, int color) {
        android.text.SpannableString styled = new android.text.SpannableString(text);
        styled.setSpan(new android.text.style.ForegroundColorSpan(color), 0, text.length(), 0);
        return styled;
    }
}
