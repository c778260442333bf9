package utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;

/**
 * Colours a tab strip's titles from colour resources: one for the selected tab, one for the rest.
 */
public final class TabColorUtils {

    private TabColorUtils() {
    }

    public static void applyTabColors(TabLayout tabLayout, int selectedColor, int normalColor) {
        Context context = tabLayout.getContext();
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, selectedColor));
        updateTabColors(tabLayout, selectedColor, normalColor);
    }

    public static void updateTabColors(TabLayout tabLayout, int selectedColor, int normalColor) {
        Context context = tabLayout.getContext();
        tabLayout.setTabTextColors(ContextCompat.getColor(context, normalColor),
                ContextCompat.getColor(context, selectedColor));
    }

    /** Disabled tabs take no taps and show their titles in the other colour. */
    public static void setTabsEnabled(TabLayout tabLayout, boolean enabled, int selectedColor, int otherColor) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.view.setEnabled(enabled);
            }
        }
        updateTabColors(tabLayout, enabled ? selectedColor : otherColor, otherColor);
    }
}
