/*
 * Singleton registry of the popups over the keyboard. show lists a popup once and shows it, and
 * dismiss closes it and drops it. Popup's own window listener calls remove, so a popup closed
 * outside the manager also leaves the list.
 */
package popup;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The popups that show over the keyboard, newest last.
 */
public class PopupManager {

    private static final PopupManager INSTANCE = new PopupManager();

    private final List<Popup> popups = new ArrayList<>();

    public static PopupManager getInstance() {
        return INSTANCE;
    }

    public List<Popup> getPopups() {
        return popups;
    }

    public void show(View anchor, Popup popup) {
        // The contains check keeps a popup shown twice from being listed twice.
        if (!popups.contains(popup)) {
            popups.add(popup);
        }
        popup.show(anchor);
    }

    public void dismiss(Popup popup) {
        popup.dismiss();
        popups.remove(popup);
    }

    /** Dismisses every popup. */
    public void dismiss() {
        // Loops over a copy because dismiss(popup) removes entries from popups while the loop
        // runs.
        for (Popup popup : new ArrayList<>(popups)) {
            dismiss(popup);
        }
    }

    void remove(Popup popup) {
        popups.remove(popup);
    }
}
