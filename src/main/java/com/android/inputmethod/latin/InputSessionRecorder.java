/*
 * Keeps a running count of started input views as an int preference: each onStartInputView reads
 * pref_input_sessions, starting from 0 when it is absent, and stores it plus one.
 */
package com.android.inputmethod.latin;

import com.bralerix.application.AppContextHolder;

import util.system.PrefUtils;

/**
 * Counts the input sessions in which the keyboard was shown.
 */
public class InputSessionRecorder {

    private static final InputSessionRecorder INSTANCE = new InputSessionRecorder();

    public static InputSessionRecorder getInstance() {
        return INSTANCE;
    }

    public void onStartInputView() {
        android.content.Context context = AppContextHolder.getInstance().getContext();
        PrefUtils.putInt(context, "pref_input_sessions", PrefUtils.getInt(context, "pref_input_sessions", 0) + 1);
    }
}
