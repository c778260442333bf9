package helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that holds its activity weakly, so pending messages don't keep a closed
 * screen alive.
 */
public abstract class WeakActivityHandler<T extends Activity> extends Handler {

    private final WeakReference<T> activity;

    public WeakActivityHandler(T activity) {
        super(Looper.getMainLooper());
        this.activity = new WeakReference<>(activity);
    }

    /** Null once the activity is gone. */
    public T getActivity() {
        return activity.get();
    }
}
