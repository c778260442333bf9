package com.bralerix.ui;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import util.system.PrefUtils;

/**
 * The privacy-policy consent dialog. It shows until the user agrees once.
 */
public class PrivacyHelper {

    public static final int DEFAULT_TYPE = 0;
    private static final String KEY_SHOWN = "privacy_has_show";

    private DialogInterface.OnDismissListener onDismissListener;
    private AlertDialog dialog;

    /** Whether the keyboard waits for the user's consent: a remote switch, on unless set to "0". */
    public static boolean needsPrivacyCheck() {
        return !"0".equals(prefs.AppPreferences.getInstance().getString("privacy_check", "1"));
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        onDismissListener = listener;
    }

    /** Returns true when the dialog is shown, false when the user has already agreed. */
    public boolean show(Activity activity, int type) {
        if (PrefUtils.getBoolean(activity, KEY_SHOWN, false) || activity.isFinishing()) {
            return false;
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_title)
                .setMessage(R.string.privacy_message)
                .setCancelable(false)
                .setPositiveButton(R.string.privacy_agree,
                        (d, which) -> PrefUtils.putBoolean(activity, KEY_SHOWN, true))
                .setOnDismissListener(onDismissListener)
                .show();
        return true;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
