package util.system;

import android.text.TextUtils;

import com.bralerix.application.AppContextHolder;
import com.bralerix.model.Sticker2;

import manager.StickerGroupSync;

/**
 * Checks about sticker-pack apps and the sticker groups they bring.
 */
public final class LoginChecker {

    private LoginChecker() {
    }

    /** Whether the user has signed in to the app's account. */
    public static boolean isLoggedIn() {
        return PrefUtils.getBoolean(AppContextHolder.getInstance().getContext(), "pref_logged_in", false);
    }

    /** Whether the keyboard's screen stands upright. */
    public static boolean isPortrait() {
        return AppContextHolder.getInstance().getContext().getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Whether this app's keyboard is enabled and selected; when not, the system keyboard settings
     * are opened and false is returned.
     */
    public static boolean check(android.app.Activity activity) {
        yj.InputMethodChecker checker = yj.InputMethodChecker.getInstance();
        if (checker.needsSetup(activity)) {
            checker.showSetupDialog(activity);
            return false;
        }
        return true;
    }

    public static boolean isSoftInputShown(android.app.Activity activity, android.view.View view) {
        android.view.inputmethod.InputMethodManager imm = activity.getSystemService(android.view.inputmethod.InputMethodManager.class);
        return imm != null && imm.isActive(view) && view.getRootWindowInsets() != null
                && view.getRootWindowInsets().isVisible(android.view.WindowInsets.Type.ime());
    }

    public static void showSoftInput(android.app.Activity activity, android.view.View view) {
        android.view.inputmethod.InputMethodManager imm = activity.getSystemService(android.view.inputmethod.InputMethodManager.class);
        if (imm != null) {
            imm.showSoftInput(view, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static boolean isStickerPackage(String packageName) {
        return packageName != null && packageName.contains(".sticker");
    }

    /**
     * Makes the sticker groups be read again on their next use.
     */
    public static void refresh() {
        StickerGroupSync.getInstance().refresh();
    }

    public static boolean hasPackage(Sticker2.StickerGroup group) {
        return group != null && !TextUtils.isEmpty(group.packageName);
    }

    public static String getPackageName(Sticker2.StickerGroup group) {
        return group.packageName;
    }
}
