package appstart;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkManager;

/**
 * Starts the libraries the app's startup jobs use (WorkManager, for the user-info job).
 */
public final class AppStarter {

    private final Context context;

    private AppStarter(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AppStarter with(Context context) {
        return new AppStarter(context);
    }

    /**
     * WorkManager is started once per process; a second start of the app in the same process
     * (as under a test host) keeps the running one.
     */
    public void start() {
        try {
            WorkManager.initialize(context, new Configuration.Builder().build());
        } catch (IllegalStateException alreadyStarted) {
            // started before in this process
        }
    }
}
