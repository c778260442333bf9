package yj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

/**
 * Tells whether this app's keyboard is enabled in the system and selected as the current input
 * method, and leads the user to the system settings when it is not.
 */
public class InputMethodChecker {

    private static final InputMethodChecker INSTANCE = new InputMethodChecker();

    public boolean paused;
    public boolean skipSetupDialog;
    /** Set when setup was opened from a push; the setup events tell "push" from "normal". */
    public boolean pushEnabled;
    public boolean stepOneShown;
    public boolean stepTwoShown;

    public static InputMethodChecker getInstance() {
        return INSTANCE;
    }

    public static boolean isImeEnabled(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return false;
        }
        for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
            if (context.getPackageName().equals(info.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isInputMethodEnabled(Context context) {
        return isImeEnabled(context);
    }

    public static boolean isImeSelected(Context context) {
        String current = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        return current != null && current.startsWith(context.getPackageName() + "/");
    }

    public static boolean isCurrentInputMethod(Context context) {
        return isImeSelected(context);
    }

    public boolean needsSetup(Context context) {
        return !isImeEnabled(context) || !isImeSelected(context);
    }

    /** Opens the system keyboard settings while the keyboard still needs setting up. */
    public void showSetupDialog(Activity activity) {
        if (paused || skipSetupDialog || !needsSetup(activity)) {
            return;
        }
        openInputSettings(activity);
    }

    /** The system's list of keyboards, where the user enables this one. */
    public static void openInputSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
    }

    /** Brings the setup screen back over the system settings once the keyboard is enabled. */
    public static void backToActivity(Activity activity, Class<? extends Activity> cls) {
        Intent intent = new Intent(activity, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    public void release() {
        paused = false;
        skipSetupDialog = false;
    }
}
