package tasks;

import prefs.AppPreferences;

/**
 * Startup work that can wait until the app has settled (10 s after start): re-reads the feature
 * switches.
 */
public class DelayedInitTask {

    private static final DelayedInitTask INSTANCE = new DelayedInitTask();

    public static DelayedInitTask getInstance() {
        return INSTANCE;
    }

    public void run() {
        AppPreferences.getInstance().refresh();
    }
}
