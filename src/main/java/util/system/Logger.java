package util.system;

import android.util.Log;

import config.DebugConfig;
import kotlin.jvm.functions.Function0;

/**
 * Logging switches and error logging.
 */
public class Logger {

    private static final String TAG = "Logger";

    /**
     * Debug output for a tag: on in DEV builds, or when the tag is switched on with
     * "adb shell setprop log.tag.TAG DEBUG".
     */
    public static boolean isLoggable(String tag) {
        return DebugConfig.DEV || Log.isLoggable(tag, Log.DEBUG);
    }

    public static void logThrowable(Throwable throwable) {
        Log.w(TAG, throwable);
    }

    /** A breadcrumb of what the app was doing, for the debug log. */
    public static void report(String key, String value) {
        debug(TAG, key + "=" + value);
    }

    /** Debug output, when the tag is loggable (see {@link #isLoggable}). */
    public static void debug(String tag, String message) {
        if (isLoggable(tag)) {
            Log.d(tag, message);
        }
    }

    /** Debug output built only when the tag "Logger" is loggable. */
    public static void debug(Function0<String> message) {
        if (isLoggable(TAG)) {
            Log.d(TAG, message.invoke());
        }
    }

    public static void info(Function0<String> message) {
        Log.i(TAG, message.invoke());
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
