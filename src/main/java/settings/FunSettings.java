package settings;

import android.view.inputmethod.EditorInfo;

/**
 * State of the strip above the keys for the window that shows: whether its search box is open.
 */
public class FunSettings {

    private static final FunSettings INSTANCE = new FunSettings();

    private boolean searchActive;
    private EditorInfo editorInfo;

    public static FunSettings getInstance() {
        return INSTANCE;
    }

    public void onWindowShown() {
        searchActive = false;
    }

    public void onWindowHidden() {
        editorInfo = null;
    }

    public void onStartInputView(EditorInfo editorInfo, boolean restarting) {
        this.editorInfo = editorInfo;
    }

    public boolean isSearchActive() {
        return searchActive;
    }
}
