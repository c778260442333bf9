/*
 * Answers whether a package is installed by asking the package manager for it, and passes
 * store-page opening to the market helper.
 */
package util.system;

import android.content.Context;
import android.content.pm.PackageManager;

import helpers.MarketHelper;

/**
 * Installed apps and their store pages.
 */
public class PackageUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for basic info only; an unknown package throws and reads as false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the app's store page.
     */
    public static void openAppPage(Context context, String packageName, String referrer) {
        MarketHelper.openMarket(context, packageName, referrer);
    }
}
