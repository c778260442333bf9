package handler;

import android.content.Context;
import android.content.Intent;

import com.bralerix.inputmethod.keyboard.ui.module.EmojiAppStyleManager;

import util.system.PrefUtils;

/**
 * An emoji-style app sets the style emojis are drawn in (extra emoji_style; empty turns it off).
 */
public class EmojiFontHandler {

    public void handle(Context context, Intent intent) {
        String style = intent.getStringExtra("emoji_style");
        PrefUtils.putString(context, "pref_emoji_app_style", style == null ? "" : style);
        EmojiAppStyleManager.getInstance().init();
    }
}
