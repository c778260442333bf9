package ml;

import android.content.Context;

import util.system.PrefUtils;

/**
 * Notes when the keyboard was last hidden.
 */
public class KeyboardHideHelper {

    public static void onKeyboardHidden(Context context) {
        PrefUtils.putLong(context, "pref_keyboard_hidden_time", System.currentTimeMillis());
    }
}
