/*
 * Turns system clipboard changes into ClipBoardItem events for registered listeners, checking the
 * user setting again on every change. The system clipboard service is looked up, and the one
 * shared change listener registered on it, only on the first addListener; removeListener never
 * unregisters it.
 */
package managers;

import android.content.ClipData;
import android.content.Context;

import com.bralerix.application.AppContextHolder;
import com.bralerix.model.app.ClipBoardItem;

import java.util.ArrayList;
import java.util.List;

import util.system.PrefUtils;

/** Tells listeners of each text copied to the system clipboard, while the clipboard is enabled. */
public class ClipboardManager {

    public interface ClipboardListener {
        void onClipboardItem(ClipBoardItem item);
    }

    private static final ClipboardManager INSTANCE = new ClipboardManager();

    private final List<ClipboardListener> listeners = new ArrayList<>();
    /**
     * Null until the first addListener; the change listener reads it, and it can only fire after
     * that registration.
     */
    private android.content.ClipboardManager system;

    private final android.content.ClipboardManager.OnPrimaryClipChangedListener clipListener = () -> {
        if (!isEnabled()) {
            return;
        }
        ClipData clip = system.getPrimaryClip();
        // Only the first item of the clip is read; an empty or missing clip, or an item without
        // text, still notifies listeners with a null text.
        CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).getText();
        ClipBoardItem item = new ClipBoardItem(text == null ? null : text.toString());
        // Iterates over a copy, so a listener may add or remove listeners from inside its
        // callback.
        for (ClipboardListener listener : new ArrayList<>(listeners)) {
            listener.onClipboardItem(item);
        }
    };

    public static ClipboardManager getInstance() {
        return INSTANCE;
    }

    public void addListener(ClipboardListener listener) {
        if (system == null) {
            system = (android.content.ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
            system.addPrimaryClipChangedListener(clipListener);
        }
        listeners.add(listener);
    }

    public void removeListener(ClipboardListener listener) {
        listeners.remove(listener);
    }

    /** The user's setting "offer copied texts", on unless turned off. */
    public boolean isEnabled() {
        return PrefUtils.getBoolean(context(), "pref_clipboard_enabled", true);
    }

    private static Context context() {
        return AppContextHolder.getInstance().getContext();
    }
}
