package gi;

import android.os.SystemClock;
import android.util.Log;
import android.view.inputmethod.EditorInfo;

/**
 * Usage figures of the keyboard, written to the log: which app it typed into and for how long.
 */
public class InputStats {

    private static final InputStats INSTANCE = new InputStats();

    private String packageName;
    private long startTime;

    public static InputStats getInstance() {
        return INSTANCE;
    }

    public void onStartInputView(EditorInfo editorInfo, boolean restarting) {
        if (!restarting) {
            packageName = editorInfo.packageName;
            startTime = SystemClock.elapsedRealtime();
        }
    }

    public void onWindowHidden() {
        if (startTime > 0) {
            Log.i("InputStats", "typed in " + packageName + " for " + (SystemClock.elapsedRealtime() - startTime) + " ms");
            startTime = 0;
        }
    }
}
