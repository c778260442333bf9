package tasks;

import android.content.Context;

import com.bralerix.application.PurchaseConfig;

/**
 * Startup work of the main process that must be done before any screen shows: the product ids
 * the billing screens offer.
 */
public class AppInitTask {

    private static final AppInitTask INSTANCE = new AppInitTask();

    private boolean done;

    public static AppInitTask getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (done) {
            return;
        }
        PurchaseConfig.registerProductIds();
        done = true;
    }
}
