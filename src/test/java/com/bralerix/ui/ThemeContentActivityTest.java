/*
 * Checks the theme detail screen in two cases. In the first, a Theme whose package is installed in
 * Robolectric's package manager shows a name and an apply button, and the button stores the theme
 * choice. In the second, a theme opened by key and package name with no installed package shows
 * the VIP badge and no apply button.
 */
package com.bralerix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.kika.kikaguide.moduleBussiness.theme.model.Theme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import theme.ThemeManager;

@RunWith(RobolectricTestRunner.class)
public class ThemeContentActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    private String text(ThemeContentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAnInstalledThemeAndAppliesIt() {
        PackageInfo pack = new PackageInfo();
        pack.packageName = "com.kikatech.ime.theme.red";
        // Installed before ThemeManager.init so that the manager can find the theme by package
        // name in the assertion below.
        shadowOf(app.getPackageManager()).installPackage(pack);
        ThemeManager.getInstance().init(app);
        Theme theme = new Theme();
        theme.key = "red";
        theme.name = "Red Roses";
        theme.pkg_name = "com.kikatech.ime.theme.red";

        ThemeContentActivity activity = Robolectric.buildActivity(ThemeContentActivity.class,
                ThemeContentActivity.Companion.createThemeIntent(app, theme, "store")).setup().get();
        assertEquals("Red Roses", text(activity, R.id.theme_name));
        assertEquals(View.GONE, activity.findViewById(R.id.theme_vip).getVisibility());

        // After the click the button reads Applied. The key saved under pref_theme_key in the
        // theme preferences also resolves to the same Theme object the manager holds for the
        // package.
        activity.findViewById(R.id.theme_apply).performClick();
        assertEquals("Applied", text(activity, R.id.theme_apply));
        assertSame(ThemeManager.getInstance().getThemeByPackage("com.kikatech.ime.theme.red"),
                ThemeManager.getInstance().getThemeByKey(app.getSharedPreferences("theme", 0)
                        .getString("pref_theme_key", null)));
    }

    @Test
    public void aThemeNotInstalledHasNoApplyButton() {
        // Opened with a key and package name instead of a Theme object, and the package is never
        // installed here. The screen then shows the key as the name, shows the VIP badge and hides
        // the apply button.
        ThemeContentActivity activity = Robolectric.buildActivity(ThemeContentActivity.class,
                ThemeContentActivity.Companion.newIntent(app, "tryout", false, "gold", "com.kikatech.ime.theme.gold", true))
                .setup().get();
        assertEquals("gold", text(activity, R.id.theme_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.theme_vip).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.theme_apply).getVisibility());
    }
}
