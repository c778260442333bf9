package model;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.bralerix.application.AppContextHolder;

import theme.KeyboardConfig;

/**
 * An installed theme-pack app's theme, with the ad that the pack may carry for the toolbar.
 */
public class PackTheme extends KeyboardConfig {

    public PackTheme(String key, String packageName) {
        super(key, packageName);
    }

    /** The pack's toolbar ad: its strings keyboard_toolbar_ad_url and keyboard_toolbar_ad_package. */
    public AdInfo getAdInfo() {
        AdInfo info = new AdInfo();
        info.url = packString("keyboard_toolbar_ad_url");
        info.packageName = packString("keyboard_toolbar_ad_package");
        return info;
    }

    private String packString(String name) {
        try {
            Resources res = AppContextHolder.getInstance().getContext().getPackageManager()
                    .getResourcesForApplication(packageName);
            int id = res.getIdentifier(name, "string", packageName);
            return id == 0 ? null : res.getString(id);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public class AdInfo {
        public String url;
        public String packageName;

        /** The pack's drawable of that name, or null. */
        public Drawable getDrawable(String name) {
            return PackTheme.this.getDrawable(name);
        }
    }
}
