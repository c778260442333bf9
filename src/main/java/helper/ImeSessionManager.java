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

    /** The session of the editor that shows. */
    public ImeSessionManager getSession() {
        return this;
    }

    /** Starts the editor's session again: the note may show once more. */
    public void restartSession(EditorInfo editorInfo) {
        onStartInputView(editorInfo, false);
    }

    /** Shows the keyboard's pop of that name (the theme's "lighting_suggest") over the keys. */
    public void showPop(String name) {
        android.widget.RelativeLayout pops = popContainer();
        if (pops != null && "lighting_suggest".equals(name)) {
            pops.addView(new com.bralerix.inputmethod.keyboard.pop.flash.view.FlashPopView(pops.getContext()));
        }
    }

    public void dismissPop() {
        android.widget.RelativeLayout pops = popContainer();
        if (pops != null) {
            pops.removeAllViews();
        }
    }

    /** Closes the pops and the popups of the keyboard; true when one of them was showing. */
    public boolean dismissAll() {
        android.widget.RelativeLayout pops = popContainer();
        boolean showing = (pops != null && pops.getChildCount() > 0)
                || !popup.PopupManager.getInstance().getPopups().isEmpty();
        dismissPop();
        popup.PopupManager.getInstance().dismiss();
        return showing;
    }

    private static android.widget.RelativeLayout popContainer() {
        android.view.View root = layout.FunLayoutSizes.getInputView();
        return root == null ? null : ((com.bralerix.inputmethod.keyboard.ui.view.keyboard.InputRootView) root).getPopContainer();
    }
}
