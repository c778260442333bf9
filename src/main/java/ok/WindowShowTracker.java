/*
 * Increments a stored counter on the shared instance each time the keyboard window is shown.
 */
package ok;

import com.bralerix.application.AppContextHolder;

import util.system.PrefUtils;

/**
 * Counts how often the keyboard window has been shown.
 */
public class WindowShowTracker {

    private static final WindowShowTracker INSTANCE = new WindowShowTracker();

    public static WindowShowTracker getInstance() {
        return INSTANCE;
    }

    public void onWindowShown() {
        android.content.Context context = AppContextHolder.getInstance().getContext();
        // A missing count reads as 0, so the first show stores 1.
        PrefUtils.putInt(context, "pref_keyboard_show_count", PrefUtils.getInt(context, "pref_keyboard_show_count", 0) + 1);
    }
}
