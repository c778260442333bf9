/*
 * Writes one info log line when an activity starts, resumes or is destroyed, with its local class
 * name, but only while DebugConfig.enabled is true; otherwise each call does nothing.
 */
package tracker;

import android.app.Activity;
import android.util.Log;

import config.DebugConfig;

/**
 * Logs the screens the user moves through.
 */
public final class ActivityTracker {

    /**
     * The one tag all three log lines share.
     */
    private static final String TAG = "ActivityTracker";

    private ActivityTracker() {
    }

    public static void onStarted(Activity activity) {
        if (DebugConfig.enabled) {
            Log.i(TAG, "started: " + activity.getLocalClassName());
        }
    }

    public static void onResumed(Activity activity) {
        if (DebugConfig.enabled) {
            Log.i(TAG, "resumed: " + activity.getLocalClassName());
        }
    }

    public static void onDestroyed(Activity activity) {
        if (DebugConfig.enabled) {
            Log.i(TAG, "destroyed: " + activity.getLocalClassName());
        }
    }
}
