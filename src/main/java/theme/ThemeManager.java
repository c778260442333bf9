package theme;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import custom.ThemeColorProvider;

/**
 * Keeps the installed theme packs and the theme the keyboard uses. The applied theme's key is
 * saved, so it comes back after a restart while its pack is installed.
 */
public class ThemeManager {

    private static final ThemeManager INSTANCE = new ThemeManager();

    private Context context;
    private final Map<String, KeyboardConfig> installed = new LinkedHashMap<>();
    private KeyboardConfig current;

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    /**
     * A null context keeps the one given before and only rescans the packs.
     */
    public void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        refresh(null);
    }

    public synchronized void refresh(Runnable done) {
        installed.clear();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            if (ThemePackages.isThemePackage(info.packageName)) {
                installed.put(info.packageName, new model.PackTheme(info.packageName, info.packageName));
            }
        }
        current = getThemeByKey(prefs().getString("pref_theme_key", null));
        if (done != null) {
            done.run();
        }
    }

    public synchronized void OnAPKChanged(String action, String packageName) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            installed.put(packageName, new model.PackTheme(packageName, packageName));
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            installed.remove(packageName);
            if (current != null && packageName.equals(current.packageName)) {
                current = null;
            }
        }
    }

    public synchronized boolean isPkgInstalled(String packageName) {
        return installed.containsKey(packageName);
    }

    public synchronized List<KeyboardConfig> getInstalledThemes() {
        return new ArrayList<>(installed.values());
    }

    public synchronized KeyboardConfig getThemeByPackage(String packageName) {
        return installed.get(packageName);
    }

    public synchronized KeyboardConfig getThemeByKey(String key) {
        for (KeyboardConfig config : installed.values()) {
            if (config.key.equals(key)) {
                return config;
            }
        }
        return null;
    }

    /**
     * A tryout (save false) shows the theme without making it the saved choice.
     */
    public synchronized void applyTheme(KeyboardConfig config, boolean save) {
        current = config;
        if (save) {
            prefs().edit().putString("pref_theme_key", config.key).apply();
        }
    }

    /**
     * 3 is a custom theme that gives its own colours; any other theme is 0.
     */
    public synchronized int getThemeType() {
        return current instanceof ThemeColorProvider ? 3 : 0;
    }

    public synchronized KeyboardConfig getCurrentTheme() {
        return current;
    }

    /** The theme the keyboard draws with: the current theme, or the app's built-in one. */
    public synchronized KeyboardConfig getKeyboardConfig() {
        return current != null ? current : new KeyboardConfig("default", context.getPackageName());
    }

    /**
     * The colour of that name in the resources of the theme the keyboard draws with (a theme pack
     * or the built-in one), or def when it has no such colour.
     */
    public int getThemeColor(String name, int def) {
        KeyboardConfig theme = getKeyboardConfig();
        if (theme == null) {
            return def;
        }
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(theme.packageName);
            int id = res.getIdentifier(name, "color", theme.packageName);
            return id == 0 ? def : res.getColor(id, null);
        } catch (PackageManager.NameNotFoundException e) {
            return def;
        }
    }

    /** The colour of that name in the current theme pack, 0 when it has none. */
    public int getColor(String name) {
        return getThemeColor(name, 0);
    }

    /**
     * The drawable of that name in the current theme pack's resources, or null when there is no
     * theme or the pack has no such drawable.
     */
    public Drawable getThemeDrawable(String name) {
        KeyboardConfig theme = getCurrentTheme();
        return theme == null ? null : theme.getDrawable(name);
    }

    /** A theme saved while the keyboard showed comes into use: the saved choice is read again. */
    public void applyPendingTheme(Context context) {
        init(context);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("theme", Context.MODE_PRIVATE);
    }
}
