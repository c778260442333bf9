/*
 * Checks whether the Play Store package is installed by asking the package manager for its info. A
 * missing package throws NameNotFoundException, which becomes false.
 */
package helpers;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks for apps installed on the device.
 */
public class AppInstallUtils {

    private static final String PLAY_STORE_PACKAGE = "com.android.vending";

    public static boolean isPlayStoreInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(PLAY_STORE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
