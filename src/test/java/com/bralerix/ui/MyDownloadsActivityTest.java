/*
 * Exercises MyDownloadsActivity, which lists downloaded items for the tab named in its intent and
 * switches into an edit mode through the toolbar's edit item. The tests fake content as folders
 * under the app's files directory or as installed packages, open a tab with open(), and lay out
 * the RecyclerView with list() to reach its rows. They check that edit mode shows delete buttons
 * and that deleting removes the item or asks the system to uninstall a theme pack. Back first
 * leaves edit mode after a confirm dialog, and a deleted font yields one REFRESH_FONT event on
 * teardown. A last test posts KEYBOARD_ACTIVED on the default EventBus and expects the theme page
 * to open.
 */
package com.bralerix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.bralerix.ui.fragment.ThemeManagementFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import event.EventMessage;
import theme.ThemeManager;
import util.system.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class MyDownloadsActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    private ActivityController<MyDownloadsActivity> open(String tab) {
        ActivityController<MyDownloadsActivity> controller = Robolectric.buildActivity(MyDownloadsActivity.class,
                MyDownloadsActivity.newIntent(app, tab)).setup();
        // Idling after setup runs work the screen posted to the main looper while loading, so the
        // list is filled when the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private MenuItem editItem(MyDownloadsActivity activity) {
        // Looked up again on each call, so a test sees the item's current title and visibility
        // after edit mode toggles.
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.edit);
    }

    private RecyclerView list(MyDownloadsActivity activity) {
        RecyclerView list = activity.findViewById(R.id.download_list);
        // measure(0, 0) passes UNSPECIFIED specs of size 0, and the layout to 1000 by 2000 pixels
        // then makes the RecyclerView bind its rows as child views; tests call this again after
        // each change so getChildAt(0) shows the new state.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private File download(File dir, String name) {
        File item = new File(dir, name);
        // mkdirs returns false if the folder already exists or cannot be made, which fails the
        // test at once.
        assertTrue(item.mkdirs());
        return item;
    }

    @Test
    public void themeTabListsInstalledPacksAndEditShowsDelete() {
        PackageInfo pack = new PackageInfo();
        pack.packageName = "com.kikatech.ime.theme.blue";
        // The pack is installed before ThemeManager.init runs, and the row below shows it under
        // its package name.
        shadowOf(app.getPackageManager()).installPackage(pack);
        ThemeManager.getInstance().init(app);

        MyDownloadsActivity activity = open("theme").get();
        assertEquals("THEME", activity.getTitle().toString());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof ThemeManagementFragment);
        RecyclerView list = list(activity);
        View row = list.getChildAt(0);
        assertEquals("com.kikatech.ime.theme.blue", ((TextView) row.findViewById(R.id.download_name)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.download_delete).getVisibility());

        MenuItem edit = editItem(activity);
        assertTrue(edit.isVisible());
        // Calling onOptionsItemSelected directly toggles edit mode: the item's title becomes Done
        // and the first row's delete button shows.
        activity.onOptionsItemSelected(edit);
        assertEquals("Done", edit.getTitle().toString());
        row = list(activity).getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.download_delete).getVisibility());

        row.findViewById(R.id.download_delete).performClick();
        // Deleting a theme pack asks the system to uninstall it; the intent's data is a URI whose
        // scheme-specific part is the package name.
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("com.kikatech.ime.theme.blue", uninstall.getData().getSchemeSpecificPart());

        // Selecting the same item again leaves edit mode, and delete is hidden once the looper is
        // idle.
        activity.onOptionsItemSelected(edit);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, list(activity).getChildAt(0).findViewById(R.id.download_delete).getVisibility());
    }

    @Test
    public void deletingTheLastStickerPackEmptiesTheListAndHidesEdit() {
        // A sticker pack here is a folder named after the pack under files/downloads/sticker,
        // which the sticker tab lists.
        File pack = download(new File(app.getFilesDir(), "downloads/sticker"), "cats");
        MyDownloadsActivity activity = open("sticker").get();
        activity.onOptionsItemSelected(editItem(activity));

        list(activity).getChildAt(0).findViewById(R.id.download_delete).performClick();
        // The deletion's follow-up runs on the main looper, so idle first; then the folder is
        // gone, the empty view shows and edit hides as nothing is left.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(pack.exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.download_empty).getVisibility());
        assertFalse(editItem(activity).isVisible());
    }

    @Test
    public void backWhileEditingAsksAndYesLeavesEditMode() {
        download(new File(app.getFilesDir(), "downloads/emoji"), "classic");
        MyDownloadsActivity activity = open("emoji").get();
        activity.onOptionsItemSelected(editItem(activity));

        // Back while editing does not close the screen; it opens a confirm dialog.
        activity.onBackPressed();
        // The dialog's content root is searched for a view whose text is Yes.
        View dialogContent = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        findButton(dialogContent, "Yes").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Answering Yes leaves edit mode and keeps the screen; only a second back, now outside
        // edit mode, finishes it.
        assertFalse(activity.isFinishing());
        assertEquals("Edit", editItem(activity).getTitle().toString());
        assertEquals(View.GONE, list(activity).getChildAt(0).findViewById(R.id.download_delete).getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deletingAFontRefreshesFontsWhenTheScreenCloses() {
        download(FileUtils.getFontDir(app), "serif");
        ActivityController<MyDownloadsActivity> controller = open("font");
        MyDownloadsActivity activity = controller.get();
        activity.onOptionsItemSelected(editItem(activity));
        list(activity).getChildAt(0).findViewById(R.id.download_delete).performClick();

        // The listener is registered only around pause, stop and destroy, so the single
        // REFRESH_FONT it counts comes from closing the screen, not from the delete click.
        FontRefreshListener listener = new FontRefreshListener();
        EventBus.getDefault().register(listener);
        controller.pause().stop().destroy();
        EventBus.getDefault().unregister(listener);
        assertEquals(1, listener.refreshes.size());
    }

    @Test
    public void keyboardActivatedForADetailThemeOpensItsPage() {
        MyDownloadsActivity activity = open("theme").get();
        Bundle data = new Bundle();
        data.putInt("key_tryout_type", 7);
        data.putString("extra_theme_key", "blue");
        // Posted on the test thread; the check that follows expects the screen to have started
        // ThemeContentActivity with the same theme key by the time post returns.
        EventBus.getDefault().post(new EventMessage(EventMessage.EventType.KEYBOARD_ACTIVED, data));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemeContentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("blue", next.getStringExtra("extra_theme_key"));
    }

    private static View findButton(View view, String text) {
        // Depth-first search returning the first TextView, buttons included, whose text equals the
        // label; null when none matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findButton(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Keeps only REFRESH_FONT messages, ignoring anything else posted on the bus while it is
     * registered.
     */
    public static class FontRefreshListener {
        final List<EventMessage> refreshes = new ArrayList<>();

        @Subscribe
        public void onEvent(EventMessage message) {
            if (message.type == EventMessage.EventType.REFRESH_FONT) {
                refreshes.add(message);
            }
        }
    }
}
