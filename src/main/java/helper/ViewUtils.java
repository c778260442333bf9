package helper;

import android.app.KeyguardManager;
import android.content.Context;

import com.android.inputmethod.latin.LatinIME;
import com.bralerix.application.AppContextHolder;

/** The state of the keyboard's screen. */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** The lock screen is up. */
    public static boolean isLocked() {
        KeyguardManager keyguard = (KeyguardManager) AppContextHolder.getInstance().getContext().getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.isKeyguardLocked();
    }

    /** The keyboard fills the screen (landscape editing). */
    public static boolean isFullScreen() {
        LatinIME ime = LatinIME.getInstance();
        return ime != null && ime.isFullscreenMode();
    }
}
