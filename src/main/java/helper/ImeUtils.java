/*
 * Reads this app's input-method state from the system for setup screens: whether its input method
 * is enabled, checked either by parsing the secure enabled list directly or through
 * InputMethodChecker; whether it is selected; and the default input method's id.
 */
package helper;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import yj.InputMethodChecker;

/**
 * The setup wizards' reads of the system's input-method state.
 */
public class ImeUtils {

    /** Reads the enabled list straight from the system settings ("pkg/cls;subtype:pkg2/cls2"). */
    public static boolean isImeEnabledQuick(Context context, InputMethodManager imm) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_INPUT_METHODS);
        // A null or empty setting means no input method is enabled.
        if (TextUtils.isEmpty(enabled)) {
            return false;
        }
        for (String entry : enabled.split(":")) {
            // Entries are split on ':', and an entry's subtypes follow ';'. So
            // "a.b/.Ime;12:c.d/.X" gives "a.b/.Ime", whose package "a.b" is compared with this
            // app's package.
            ComponentName name = ComponentName.unflattenFromString(entry.split(";")[0]);
            if (name != null && context.getPackageName().equals(name.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /** Asks the input method manager for its enabled input methods. */
    public static boolean isImeEnabledFully(Context context, InputMethodManager imm) {
        return InputMethodChecker.isImeEnabled(context);
    }

    public static boolean isImeSelected(Context context, InputMethodManager imm) {
        return InputMethodChecker.isImeSelected(context);
    }

    public static String getCurrentImeId(Context context, InputMethodManager imm) {
        // Null when the setting is absent.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
    }
}
