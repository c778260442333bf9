package keyboard;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.bralerix.application.AppContextHolder;

import permission.PermissionUtils;
import prefs.AppPreferences;
import theme.KeyboardConfig;
import theme.ThemeManager;
import util.system.PrefUtils;

/**
 * Camera themes: whether the device can show them, and the one prompt that asks for the camera
 * permission they need.
 */
public class DeviceSupport {

    public static boolean isCameraSupported() {
        Context context = AppContextHolder.getInstance().getContext();
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /** The remote switch that tracks the camera permission of camera themes. */
    public static boolean isCameraCheckEnabled() {
        return "1".equals(AppPreferences.getInstance().getString("camera_permission_check", "1"));
    }

    public static boolean getSavedCameraPermission(Context context) {
        return PrefUtils.getBoolean(context, "pref_camera_permission", false);
    }

    public static void saveCameraPermission(Context context, boolean granted) {
        PrefUtils.putBoolean(context, "pref_camera_permission", granted);
    }

    public static void setTransparentKeyboardEnabled(Context context, boolean enabled) {
        PrefUtils.putBoolean(context, "pref_transparent_keyboard", enabled);
    }

    /** 0 until the prompt has been shown, 1 after. */
    public static int getPromptState(Context context) {
        return PrefUtils.getInt(context, "pref_camera_prompt_state", 0);
    }

    /**
     * A camera theme without the camera permission: opens the app's settings, where the user can
     * grant it, once.
     */
    public static void showPrompt(Context context) {
        KeyboardConfig config = ThemeManager.getInstance().getCurrentTheme();
        if (config == null || !config.supportsCamera()
                || PermissionUtils.hasPermission(context, Manifest.permission.CAMERA)) {
            return;
        }
        PrefUtils.putInt(context, "pref_camera_prompt_state", 1);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
