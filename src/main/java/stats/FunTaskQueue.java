package stats;

import android.util.Log;

/**
 * Startup timings of this process, written to the log.
 */
public class FunTaskQueue {

    private static final FunTaskQueue INSTANCE = new FunTaskQueue();

    public static FunTaskQueue getInstance() {
        return INSTANCE;
    }

    public void recordAppInitTime(long millis) {
        Log.i("FunTaskQueue", "app init: " + millis + " ms");
    }

    public void recordDelayedInitTime(long millis) {
        Log.i("FunTaskQueue", "delayed init: " + millis + " ms");
    }
}
