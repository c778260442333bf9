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
}
