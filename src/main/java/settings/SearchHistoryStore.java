package settings;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import com.bralerix.app.ui.subscribe.SubscribeManager;
import com.bralerix.application.AppContextHolder;

import display.DisplayUtils;
import prefs.AppPreferences;
import util.system.DensityUtils;
import util.system.PrefUtils;

/**
 * The settings service (SERVICE_SETTING): the user's keyboard settings, kept in the app's default
 * preferences.
 */
public class SearchHistoryStore {

    /** True while the user holds a subscription. */
    public static boolean isVip() {
        return SubscribeManager.isVip();
    }


    private EditorInfo lastEditor;
    private boolean needsInputViewRecreate;

    public static void setKeyboardLayout(int layout) {
        PrefUtils.putInt(AppContextHolder.getInstance().getContext(), "pref_keyboard_layout", layout);
    }

    public void setFirstOpen(boolean firstOpen) {
        PrefUtils.putBoolean(AppContextHolder.getInstance().getContext(), "pref_first_open", firstOpen);
    }

    public void setHistoryEnabled(boolean enabled) {
        PrefUtils.putBoolean(AppContextHolder.getInstance().getContext(), "pref_history_enabled", enabled);
    }

    public static String getSoundPack(Context context, String def) {
        return PrefUtils.getString(context, "pref_sound_pack", def);
    }

    public static void setSoundPack(Context context, String pack) {
        PrefUtils.putString(context, "pref_sound_pack", pack);
    }

    public static void setSoundEnabled(boolean enabled) {
        PrefUtils.putBoolean(AppContextHolder.getInstance().getContext(), "pref_sound_on", enabled);
    }

    public boolean isSoundSettingOn() {
        return PrefUtils.getBoolean(AppContextHolder.getInstance().getContext(), "pref_sound_on", false);
    }

    /** The key-sound volume, 0 to 1, kept in percent. */
    public float getKeyVolume() {
        return PrefUtils.getInt(AppContextHolder.getInstance().getContext(), "pref_key_volume", 50) / 100f;
    }

    /** Emoji sets of the "unicode" type name their images by code point, with an "emoji_u" prefix. */
    public static boolean isUnicodeEmoji(String type) {
        return "unicode".equals(type);
    }

    public boolean isCorrectionOn() {
        return PrefUtils.getBoolean(AppContextHolder.getInstance().getContext(), "pref_auto_correction", true);
    }

    public boolean isHapticFeedbackOn() {
        return PrefUtils.getBoolean(AppContextHolder.getInstance().getContext(), "pref_haptic_on", true);
    }

    /** Milliseconds of vibration per key; below 0 the system's key haptic is used instead. */
    public int getVibrationDuration() {
        return PrefUtils.getInt(AppContextHolder.getInstance().getContext(), "pref_vibration_duration", -1);
    }

    /** The height of the keys' area as the user sized it, 216dp until then. */
    public static int getKeyboardHeight(Context context) {
        int height = PrefUtils.getInt(context, "pref_keyboard_height", 0);
        return height > 0 ? height : DensityUtils.dp2px(context, 216f);
    }

    public static int getMaxKeyboardHeight(Context context) {
        return DensityUtils.dp2px(context, 320f);
    }

    public static int getMinKeyboardHeight(Context context) {
        return DensityUtils.dp2px(context, 160f);
    }

    /** The keyboard's width: the screen's, or the width the user gave a one-hand or floating keyboard. */
    public static int getKeyboardWidth(Resources res, Context context) {
        int width = PrefUtils.getInt(context, "pref_keyboard_width", 0);
        return width > 0 ? width : DisplayUtils.getScreenWidth(res);
    }

    /** A floating keyboard is never narrower than half the screen. */
    public static int getFloatingMinWidth(Resources res) {
        return DisplayUtils.getScreenWidth(res) / 2;
    }

    public static boolean isOneHandMode() {
        return PrefUtils.getBoolean(AppContextHolder.getInstance().getContext(), "pref_one_hand_mode", false);
    }

    /** The side a one-hand keyboard keeps to: 0 left, 1 right. */
    public static int getOneHandSide() {
        return PrefUtils.getInt(AppContextHolder.getInstance().getContext(), "pref_one_hand_side", 1);
    }

    /** The prediction engines ship with the app: available unless the remote config turns them off. */
    public static boolean isEngineAvailable() {
        return !"0".equals(AppPreferences.getInstance().getString("prediction_engine_available", "1"));
    }

    public static boolean isPrimaryEngineEnabled() {
        return "1".equals(AppPreferences.getInstance().getString("prediction_engine_primary", "1"));
    }

    /** Fullscreen editing in landscape only, as the platform keyboard does. */
    public static boolean isFullscreenAllowed(Resources res) {
        return res.getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The same editor as the last one: same app, same field id and same input type. */
    public boolean isSameEditor(EditorInfo editorInfo) {
        return editorInfo != null && lastEditor != null
                && TextUtils.equals(editorInfo.packageName, lastEditor.packageName)
                && editorInfo.fieldId == lastEditor.fieldId
                && editorInfo.inputType == lastEditor.inputType;
    }

    /** Drops the last editor's state: the editor now starting is the one later starts are compared with. */
    public void clearEditorState() {
        EditorInfo current = com.android.inputmethod.latin.LatinIME.getInstance() == null ? null
                : com.android.inputmethod.latin.LatinIME.getInstance().getCurrentInputEditorInfo();
        lastEditor = current;
    }

    public boolean needsInputViewRecreate() {
        return needsInputViewRecreate;
    }

    public void setNeedsInputViewRecreate(boolean needsInputViewRecreate) {
        this.needsInputViewRecreate = needsInputViewRecreate;
    }

    /** Setup tips show until the user has both enabled and selected the keyboard. */
    public boolean isShowSetupTips() {
        return PrefUtils.getBoolean(AppContextHolder.getInstance().getContext(), "pref_show_setup_tips", true);
    }

    public void setShowSetupTips(boolean show) {
        PrefUtils.putBoolean(AppContextHolder.getInstance().getContext(), "pref_show_setup_tips", show);
    }

    public boolean hasPendingThemeApply() {
        return PrefUtils.getBoolean(AppContextHolder.getInstance().getContext(), "pref_pending_theme_apply", false);
    }

    public void setPendingThemeApply(boolean pending) {
        PrefUtils.putBoolean(AppContextHolder.getInstance().getContext(), "pref_pending_theme_apply", pending);
    }

    // Emoji panel: styles, skin tones and hints.

    private static final String DEFAULT_EMOJI_STYLE = "Default";

    private static android.content.Context appContext() {
        return AppContextHolder.getInstance().getContext();
    }

    /** The skin tone last picked for that emoji (0 for none). */
    public static int getSkinToneVariant(int code) {
        return PrefUtils.getInt(appContext(), "emoji_variant_" + code, 0);
    }

    public static void saveSkinToneVariant(int code, int variant) {
        PrefUtils.putInt(appContext(), "emoji_variant_" + code, variant);
    }

    /** The skin tone last picked for that emoji sequence (0 for none). */
    public static int getExtendedVariant(String emoji) {
        return PrefUtils.getInt(appContext(), "emoji_variant_" + emoji, 0);
    }

    public static void saveExtendedVariant(String emoji, int variant) {
        PrefUtils.putInt(appContext(), "emoji_variant_" + emoji, variant);
    }

    /** The built-in and the system emoji styles draw skin tones. */
    public static boolean isStyleSupported(String style) {
        return DEFAULT_EMOJI_STYLE.equals(style) || "System".equals(style);
    }

    public String getDefaultStyle() {
        return DEFAULT_EMOJI_STYLE;
    }

    /** The emoji style the user picked: a style's package, "System" or the default. */
    public String getCurrentStyle() {
        return PrefUtils.getString(appContext(), "pref_emoji_style", DEFAULT_EMOJI_STYLE);
    }

    /** The context whose resources draw the current emoji style (null when its app is gone). */
    public android.content.Context getStyleContext() {
        String style = getCurrentStyle();
        if (isStyleSupported(style)) {
            return appContext();
        }
        try {
            return appContext().createPackageContext(style, 0);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public boolean shouldShowStyleTip() {
        return PrefUtils.getBoolean(appContext(), "pref_emoji_style_tip", true);
    }

    public void setShowStyleTip(boolean show) {
        PrefUtils.putBoolean(appContext(), "pref_emoji_style_tip", show);
    }

    /** The note after the first emoji sent, unless the user turned hints off. */
    public boolean shouldShowEmojiPopup() {
        return PrefUtils.getBoolean(appContext(), "pref_emoji_popup", true);
    }

    /** The search box's history, as LoganSquare JSON (a list of SearchWord). */
    public static String getSearchHistory() {
        return PrefUtils.getString(AppContextHolder.getInstance().getContext(), "pref_search_history", "[]");
    }

    public static void saveSearchHistory(String json) {
        PrefUtils.putString(AppContextHolder.getInstance().getContext(), "pref_search_history", json);
    }
}
