/*
 * Builds the theme panel as a scroll view around a vertical list of the installed themes' names;
 * tapping a name makes that theme current and saves it.
 */
package themepop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import clipboard.ClipboardHelper;
import theme.KeyboardConfig;
import theme.ThemeManager;

/**
 * The menu's theme panel: the installed themes; tapping one applies it to the keyboard.
 */
public class ThemePop extends ClipboardHelper {

    @Override
    protected View onCreateView(Context context, ViewGroup parent) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // The list is a copy taken when the view is built, so themes installed later show only in
        // a newly created view.
        for (KeyboardConfig theme : ThemeManager.getInstance().getInstalledThemes()) {
            TextView item = new TextView(context);
            item.setText(theme.getName());
            // save is true, so the choice is stored and comes back after a restart.
            item.setOnClickListener(v -> ThemeManager.getInstance().applyTheme(theme, true));
            list.addView(item);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        return scroll;
    }
}
