package vh;

import android.inputmethodservice.InputMethodService;
import android.util.Log;

/**
 * Notes each keyboard service object that is made, so a log shows when the system made a new one.
 */
public class ServiceTracker {

    private static int count;

    public static synchronized void track(InputMethodService service) {
        count++;
        Log.i("ServiceTracker", "keyboard service #" + count + ": " + service);
    }
}
