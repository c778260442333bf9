package settings;

import android.content.Context;

import com.bralerix.application.AppContextHolder;

import util.system.PrefUtils;

/**
 * The settings service (SERVICE_SETTING): the user's keyboard settings, kept in the app's default
 * preferences.
 */
public class SearchHistoryStore {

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

    public boolean isHapticFeedbackOn() {
        return PrefUtils.getBoolean(AppContextHolder.getInstance().getContext(), "pref_haptic_on", true);
    }

    /** Milliseconds of vibration per key; below 0 the system's key haptic is used instead. */
    public int getVibrationDuration() {
        return PrefUtils.getInt(AppContextHolder.getInstance().getContext(), "pref_vibration_duration", -1);
    }
}
