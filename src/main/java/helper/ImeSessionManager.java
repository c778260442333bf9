package helper;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import prefs.AppPreferences;

/**
 * The short note the keyboard shows when input restarts in the same editor: the language it
 * types in. Remote config switches it on; it shows once per editor session.
 */
public class ImeSessionManager {

    private static final ImeSessionManager INSTANCE = new ImeSessionManager();

    private final Config config = new Config();
    private boolean shownThisSession;
    private boolean prepared;

    public static ImeSessionManager getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public void onStartInputView(EditorInfo editorInfo, boolean restarting) {
        if (!restarting) {
            shownThisSession = false;
        }
    }

    public void prepare() {
        prepared = !shownThisSession;
    }

    public void show(Context context, String localeDisplayName) {
        if (!prepared) {
            return;
        }
        prepared = false;
        shownThisSession = true;
        Toast.makeText(context, localeDisplayName, Toast.LENGTH_SHORT).show();
    }

    public void onWindowHidden() {
        prepared = false;
    }

    /** The remote switch of the note. */
    public static class Config {
        public boolean isEnabled() {
            return "1".equals(AppPreferences.getInstance().getString("ime_session_view", "0"));
        }
    }
}
