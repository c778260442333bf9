/*
 * Holds the emoji app style of the process in a single instance: init reads it from preferences,
 * release clears it, and the feature counts as enabled while the stored string is non-empty.
 */
package com.bralerix.inputmethod.keyboard.ui.module;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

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
        // Until init runs, the style stays empty and isEnabled is false.
        style = PrefUtils.getString(AppContextHolder.getInstance().getContext(), "pref_emoji_app_style", "");
    }

    public void release() {
        style = "";
    }

    public boolean isEnabled() {
        return !TextUtils.isEmpty(style);
    }

    /** The emoji at that size (pixels) in that colour. */
    public SpannableString createStyledText(String text, float textSize, float emojiSize, int color) {
        SpannableString styled = new SpannableString(text);
        // Both spans cover the whole text. With exclusive-exclusive bounds, text inserted at
        // either edge does not pick them up. The size is in pixels and truncated, so 42.7 becomes
        // 42.
        styled.setSpan(new AbsoluteSizeSpan((int) emojiSize), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        styled.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styled;
    }
}
