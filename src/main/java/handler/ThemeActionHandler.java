package handler;

import android.content.Context;
import android.content.Intent;

import theme.KeyboardConfig;
import theme.ThemeManager;

/**
 * A theme pack asks the keyboard to use its theme (extra package_name).
 */
public class ThemeActionHandler {

    public void handle(Context context, Intent intent) {
        String packageName = intent.getStringExtra("package_name");
        if (packageName == null) {
            return;
        }
        KeyboardConfig config = ThemeManager.getInstance().getThemeByPackage(packageName);
        if (config != null) {
            ThemeManager.getInstance().applyTheme(config, true);
        }
    }
}
