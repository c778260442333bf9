/*
 * Holds a menu cell's title, icon resource and click listener, and builds the cell as a centered
 * text view in the theme's color with the icon drawn above the title.
 */
package menuitem;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import theme.ThemeManager;

/**
 * One cell of the keyboard menu: its icon and title, and what a tap on it does.
 */
public class MenuItem {

    public interface OnItemClickListener {
        void onItemClick(MenuItem item);
    }

    private final String title;
    private final int iconRes;
    private final OnItemClickListener listener;

    public MenuItem(String title, int iconRes, OnItemClickListener listener) {
        this.title = title;
        this.iconRes = iconRes;
        this.listener = listener;
    }

    public String getTitle() {
        return title;
    }

    public View createView(LayoutInflater inflater) {
        TextView view = new TextView(inflater.getContext());
        view.setText(title);
        // Asks the theme for colorSuggested, passing opaque black as the default.
        view.setTextColor(ThemeManager.getInstance().getThemeColor("colorSuggested", 0xff000000));
        view.setGravity(Gravity.CENTER);
        // The icon takes the top slot, above the text; a resource of 0 leaves the cell without an
        // icon.
        view.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        return view;
    }

    public void onShow() {
    }

    public void onDismiss() {
    }

    /**
     * createView does not attach this listener; it is exposed only through this getter.
     */
    public OnItemClickListener getListener() {
        return listener;
    }
}
