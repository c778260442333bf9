package util.system;

import android.view.View;

import com.android.inputmethod.latin.AudioHapticManager;

/**
 * The key feedback (vibration, then key sound) for a tap on a fun-panel cell.
 */
public final class ClickFeedback {

    private ClickFeedback() {
    }

    public static void perform(View view) {
        AudioHapticManager.getInstance().onKeyFeedback(0, view);
    }
}
