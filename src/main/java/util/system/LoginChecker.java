package util.system;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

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

    /** Whether a view of that context may still load images: not one of a closing activity. */
    public static boolean isActive(android.content.Context context) {
        if (context instanceof android.app.Activity) {
            android.app.Activity activity = (android.app.Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    /** Whether the keyboard's screen stands upright. */
    public static boolean isPortrait() {
        return AppContextHolder.getInstance().getContext().getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isSoftInputShown(android.app.Activity activity, android.view.View view) {
        android.view.inputmethod.InputMethodManager imm = activity.getSystemService(android.view.inputmethod.InputMethodManager.class);
        return imm != null && imm.isActive(view) && view.getRootWindowInsets() != null
                && view.getRootWindowInsets().isVisible(android.view.WindowInsets.Type.ime());
    }

    /** The url with the query parameter name set to this app's package name. */
    public static String appendParam(String url, String name) {
        return android.net.Uri.parse(url).buildUpon()
                .appendQueryParameter(name, AppContextHolder.getInstance().getContext().getPackageName())
                .build().toString();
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

    /** The package names of the installed sticker-pack apps: the ids of their sticker groups. */
    public static String[] getStickerGroupIds(android.content.Context context) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (android.content.pm.PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            if (isStickerPackage(info.packageName)) {
                ids.add(info.packageName);
            }
        }
        return ids.toArray(new String[0]);
    }

    public static boolean isValidGroup(Sticker2.StickerGroup group) {
        return hasPackage(group);
    }

    /** The key a synced group is marked under: its id, the package name. */
    public static String getGroupKey(Sticker2.StickerGroup group) {
        return group.packageName;
    }

    /**
     * Whether this app's keyboard is enabled and selected; when not, the system keyboard settings
     * are opened and false is returned.
     */
    public static boolean check(Activity activity) {
        if (yj.InputMethodChecker.getInstance().needsSetup(activity)) {
            yj.InputMethodChecker.openInputSettings(activity);
            return false;
        }
        return true;
    }

    /** Focuses the view and shows the soft keyboard for it. */
    public static void showSoftInput(Activity activity, View view) {
        view.requestFocus();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Hides the soft keyboard from the activity's window. */
    public static void hideSoftInput(Activity activity) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
