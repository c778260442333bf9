package theme;

import com.bralerix.application.PurchaseConfig;

/**
 * Tells theme-pack apps from other packages by their package name.
 */
public final class ThemePackages {

    private ThemePackages() {
    }

    public static boolean isThemePackage(String packageName) {
        for (String prefix : PurchaseConfig.allowedPackages) {
            if (packageName.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
