package prefs;

import android.view.inputmethod.EditorInfo;

import com.bralerix.application.AppContextHolder;

import util.system.DensityUtils;
import util.system.PrefUtils;

/**
 * The keyboard window's own settings: floating mode and its touch bar, fullscreen, and the
 * editor the keyboard is working for.
 */
public class PreferenceManager {

    private static final PreferenceManager INSTANCE = new PreferenceManager();

    private EditorInfo editorInfo;

    public static PreferenceManager getInstance() {
        return INSTANCE;
    }

    public boolean isFloating() {
        return PrefUtils.getBoolean(AppContextHolder.getInstance().getContext(), "pref_float_mode", false);
    }

    public boolean isFloatMode() {
        return isFloating();
    }

    /** The bar under a floating keyboard that moves it: 24dp. */
    public int getTouchBarHeight() {
        return DensityUtils.dp2px(AppContextHolder.getInstance().getContext(), 24f);
    }

    /** Distance of a floating keyboard from the bottom of the screen, as the user left it. */
    public int getBottomOffset() {
        return PrefUtils.getInt(AppContextHolder.getInstance().getContext(), "pref_float_bottom_offset", 0);
    }

    /** Fullscreen is off by the user's setting, or by the editor's no-fullscreen flag. */
    public boolean isFullscreenDisabled() {
        if (editorInfo != null && (editorInfo.imeOptions & EditorInfo.IME_FLAG_NO_FULLSCREEN) != 0) {
            return true;
        }
        return PrefUtils.getBoolean(AppContextHolder.getInstance().getContext(), "pref_fullscreen_disabled", false);
    }

    public void setProgressShown(boolean shown) {
        PrefUtils.putBoolean(AppContextHolder.getInstance().getContext(), "pref_float_progress_shown", shown);
    }

    public void onStartInput(EditorInfo editorInfo, boolean restarting) {
        this.editorInfo = editorInfo;
    }

    public void onStartInputView(EditorInfo editorInfo, boolean restarting) {
        this.editorInfo = editorInfo;
    }

    /** The user turned off the emoji panel hint. */
    public boolean isEmojiPopDisabled() {
        return PrefUtils.getBoolean(AppContextHolder.getInstance().getContext(), "pref_emoji_pop_disabled", false);
    }

    /** The user turned off the long-press hints. */
    public boolean isLongPressTipDisabled() {
        return PrefUtils.getBoolean(AppContextHolder.getInstance().getContext(), "pref_long_press_tip_disabled", false);
    }

    /** Copied texts are not offered while a password is typed. */
    public boolean isSuppressed() {
        return editorInfo != null && inpututils.InputTypeUtils.isPasswordVariation(editorInfo.inputType);
    }
}
