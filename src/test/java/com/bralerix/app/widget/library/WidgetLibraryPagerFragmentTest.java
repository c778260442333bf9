/*
 * Robolectric test of the widget library downloads screen in MineDownloadActivity: widgets saved
 * through WidgetManager appear on tabs by size, and the toolbar's delete mode lets the user check
 * titles and remove them. Saved entries show as CheckedTextView rows. The helpers find them by
 * walking the view tree under contentContainer and keeping only views that are shown, so rows on
 * pages not on screen are skipped.
 */
package com.bralerix.app.widget.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.test.core.app.ApplicationProvider;

import com.bralerix.app.main.mine.download.MineDownloadActivity;
import com.google.android.material.tabs.TabLayout;
import com.kk.widget.manager.WidgetManager;
import com.kk.widget.model.Widget;
import com.kk.widget.model.WidgetSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

@RunWith(RobolectricTestRunner.class)
public class WidgetLibraryPagerFragmentTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    private static Widget widget(String key, String title) {
        Widget widget = new Widget();
        widget.setKey(key);
        widget.setTitle(title);
        return widget;
    }

    @Test
    public void myDownloadsListTheSavedWidgetsBySizeAndDeleteThePickedOnes() {
        // Two small widgets and one large one; each is stored in the library slot given by its
        // WidgetSize, which is read back below by ordinal.
        WidgetManager.INSTANCE.saveWidgetLibrary(WidgetSize.SMALL, widget("lib_quote", "Quote"));
        WidgetManager.INSTANCE.saveWidgetLibrary(WidgetSize.SMALL, widget("lib_date", "Date"));
        WidgetManager.INSTANCE.saveWidgetLibrary(WidgetSize.LARGE, widget("lib_clock", "Clock"));
        ActivityController<MineDownloadActivity> controller = Robolectric.buildActivity(MineDownloadActivity.class,
                MineDownloadActivity.intent(app, new Bundle())).setup();
        MineDownloadActivity activity = controller.get();
        // setup() brings the activity to resumed, and the idle lets the first page attach and
        // fill.
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // There are three tabs even though only two sizes hold widgets, so the middle tab exists
        // with nothing saved for it.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Small 2*2", tabs.getTabAt(0).getText().toString());
        assertEquals("Large 4*4", tabs.getTabAt(2).getText().toString());
        View root = activity.findViewById(R.id.contentContainer);
        assertEquals(List.of("Quote", "Date"), titles(root));

        // Entering delete mode leaves confirm disabled until at least one row is checked.
        activity.findViewById(R.id.imgToolbarDelete).performClick();
        View confirm = activity.findViewById(R.id.imgToolbarConfirm);
        assertFalse(confirm.isEnabled());
        find(root, "Quote").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(find(root, "Quote").isChecked());
        assertTrue(confirm.isEnabled());
        // Confirm is expected to remove the checked widgets from WidgetManager and leave delete
        // mode, which brings the delete icon back.
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("Date"), titles(root));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgToolbarDelete).getVisibility());
        // getWidgetLibrary is indexed by WidgetSize ordinal, and the removed key must be gone from
        // the small slot.
        assertFalse(WidgetManager.INSTANCE.getWidgetLibrary().get(WidgetSize.SMALL.ordinal())
                .contains(widget("lib_quote", null)));

        // The large tab shows only Clock, because collect skips the small page's rows once they
        // are no longer shown.
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Clock"), titles(root));
        // leaving the screen ends its pages' listening to library changes
        controller.pause().stop().destroy();
    }

    /**
     * Collects the titles of all shown CheckedTextViews in depth-first tree order.
     */
    private static List<String> titles(View root) {
        List<String> titles = new ArrayList<>();
        collect(root, titles, null);
        return titles;
    }

    /**
     * Returns the first shown row whose text equals title; Optional.get throws
     * NoSuchElementException when no row matches.
     */
    private static CheckedTextView find(View root, String title) {
        List<CheckedTextView> found = new ArrayList<>();
        collect(root, new ArrayList<>(), found);
        return found.stream().filter(v -> title.contentEquals(v.getText())).findFirst().get();
    }

    /**
     * A shown CheckedTextView is recorded and not searched further, and any other ViewGroup is
     * searched child by child; isShown also needs every ancestor to be visible, which leaves out
     * rows on hidden pages.
     */
    private static void collect(View view, List<String> titles, List<CheckedTextView> views) {
        if (view instanceof CheckedTextView && view.isShown()) {
            titles.add(((CheckedTextView) view).getText().toString());
            if (views != null) {
                views.add((CheckedTextView) view);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), titles, views);
            }
        }
    }
}
