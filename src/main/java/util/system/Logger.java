package util.system;

import android.util.Log;

import config.DebugConfig;

/**
 * Logging switches and error logging.
 */
public class Logger {

    private static final String TAG = "Logger";

    /** Debug output on: a DEV build. */
    public static final boolean loggable = DebugConfig.DEV;

    public static boolean isDebug() {
        return loggable;
    }

    public static void log(String tag, String message) {
        debug(tag, message);
    }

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

    /** Debug output, when the tag is loggable (see {@link #isLoggable}). */
    public static void debug(String tag, String message) {
        if (isLoggable(tag)) {
            Log.d(tag, message);
        }
    }
}
