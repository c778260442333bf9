/*
 * Puts the emulated system into one of three keyboard states before a test: our keyboard absent,
 * enabled but not the default, or enabled and the default. It writes each state to two places, the
 * Robolectric input-method manager's enabled list and the secure settings strings, so code that
 * reads either one sees the same state. The other input method stays enabled in every state, and
 * it is the default whenever ours is not selected.
 */
package com.android.inputmethod.latin.setup;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

/** Sets the system's keyboard settings as a user would have them. */
public final class ImeState {

    public static final String OTHER_IME = "com.example.other/.OtherIme";

    private ImeState() {
    }

    public static String ourIme(Context context) {
        // Builds our keyboard's id in the package/class form the settings strings use, so a
        // package p gives p/com.android.inputmethod.latin.LatinIME.
        return context.getPackageName() + "/com.android.inputmethod.latin.LatinIME";
    }

    /**
     * Passing selected without enabled would make ours the default without listing it as enabled;
     * the tests only pass (false, false), (true, false) and (true, true).
     */
    public static void set(Context context, boolean enabled, boolean selected) {
        String ours = ourIme(context);
        List<InputMethodInfo> list = new ArrayList<>();
        list.add(new InputMethodInfo("com.example.other", ".OtherIme", "Other", null));
        if (enabled) {
            list.add(new InputMethodInfo(context.getPackageName(),
                    "com.android.inputmethod.latin.LatinIME", "Ours", null));
        }
        shadowOf(context.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(list);
        // The enabled-methods string separates entries with ':' and follows each id with ';' and a
        // subtype number.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS,
                enabled ? OTHER_IME + ";1234:" + ours + ";5678" : OTHER_IME);
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                selected ? ours : OTHER_IME);
    }
}
