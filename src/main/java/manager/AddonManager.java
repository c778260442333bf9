/*
 * Tracks add-on package names through package added and removed actions on one shared instance,
 * and tells by name prefix whether a package is an add-on.
 */
package manager;

import android.content.Intent;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The installed add-on apps of this keyboard (packages named under the keyboard's own package).
 */
public class AddonManager {

    private static final String PREFIX = "coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.";
    private static final AddonManager INSTANCE = new AddonManager();

    private final Set<String> installed = new LinkedHashSet<>();

    public static AddonManager getInstance() {
        return INSTANCE;
    }

    /**
     * A match needs the whole prefix, including its trailing dot; a null name throws.
     */
    public static boolean isAddonPackage(String packageName) {
        return packageName.startsWith(PREFIX);
    }

    /**
     * Any action other than added or removed is ignored, and a name added twice is kept once.
     */
    public synchronized void OnAPKChanged(String action, String packageName) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            installed.add(packageName);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            installed.remove(packageName);
        }
    }
}
