package helper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import prefs.AppPreferences;

/**
 * When the app's prompts may show.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    /** Whether the VIP tip may show: the remote switch vip_tip_switch, on unless set to 0. */
    public static boolean canShowVipTip() {
        return AppPreferences.getInstance().getInt("vip_tip_switch", 1) != 0;
    }

    /** Shows the dialog fragment under the tag. */
    public static void showDialog(FragmentManager manager, DialogFragment dialog, String tag) {
        dialog.show(manager, tag);
    }
}
