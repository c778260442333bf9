package helper;

import android.view.View;

/**
 * The keyboard's lock: while a try screen (of a theme or a sound) is open, the keyboard is only for
 * trying, and the toolbar entries that leave it do nothing.
 */
public class ViewUtils {

    private static boolean tryActivityStarted;

    public static void setTryActivityStarted(boolean started) {
        tryActivityStarted = started;
    }

    public static boolean isLocked() {
        return tryActivityStarted;
    }

    /** The keyboard runs in full-screen mode (the editor is shown inside its window). */
    public static boolean isFullScreen() {
        com.android.inputmethod.latin.LatinIME ime = com.android.inputmethod.latin.LatinIME.getInstance();
        return ime != null && ime.isFullscreenMode();
    }

    /** A locked keyboard lets nothing through. */
    public static boolean isUnlockAllowed() {
        return false;
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }
}
