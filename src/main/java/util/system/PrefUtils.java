/*
 * Wraps one SharedPreferences file, the package name plus "_preferences", the name Android gives
 * an app's default preferences; every getter and putter opens it through prefs() and touches a
 * single key. Writes use apply(), which updates the in-memory values at once and saves to disk in
 * the background.
 */
package util.system;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values in the app's default preferences.
 */
public final class PrefUtils {

    private PrefUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        // This exact name and private mode make these values the same ones read through the
        // default preferences.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * Same as putInt, under another name.
     */
    public static void save(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * A missing key gives null, not an empty text.
     */
    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    /**
     * A key stored with another type makes the read throw a ClassCastException rather than return
     * def.
     */
    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean contains(Context context, String key) {
        return prefs(context).contains(key);
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
