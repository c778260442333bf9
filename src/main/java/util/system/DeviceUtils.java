package util.system;

import android.content.Context;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Device state helpers.
 */
public class DeviceUtils {

    public static boolean isPackageInstalled(Context context, String packageName) {
        return PackageUtils.isAppInstalled(context, packageName);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A colour filter on a progress drawable is only honoured from Lollipop on.
     */
    public static boolean shouldSkipTint() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /** Colour emoji fonts are drawn from KitKat on. */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasEmojiFont() {
        return new java.io.File("/system/fonts/NotoColorEmoji.ttf").exists();
    }

    /** The system emoji font is used unless the user turned it off. */
    public static boolean isEmojiFontEnabled() {
        return PrefUtils.getBoolean(com.bralerix.application.AppContextHolder.getInstance().getContext(), "pref_emoji_font", true);
    }

    /** Whether the device's fonts can draw each character of the text. */
    public static boolean canDisplay(String text) {
        Paint paint = new Paint();
        return text.codePoints().allMatch(c -> Character.isWhitespace(c) || paint.hasGlyph(new String(Character.toChars(c))));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
