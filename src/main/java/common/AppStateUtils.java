package common;

import android.content.Context;

import com.android.inputmethod.latin.LatinIME;

import util.system.PrefUtils;

/** Whether a hint may show over the keyboard now, and which hints were shown. */
public final class AppStateUtils {

    private AppStateUtils() {
    }

    /** Only while the keyboard shows its keys. */
    public static boolean canShowTip(Context context) {
        LatinIME ime = LatinIME.getInstance();
        return ime != null && ime.isInputViewShown();
    }

    public static boolean isTipShown(int tip) {
        LatinIME ime = LatinIME.getInstance();
        return ime != null && PrefUtils.getBoolean(ime, "tip_shown_" + tip, false);
    }
}
