/*
 * Drives the sticker store screen under Robolectric against StubServer, reading the views the
 * activity builds. Before each test the server is started and RequestManager is set up with the
 * application. The first test reads the names listed on the first two pager pages before and after
 * removeGroupFromLocal. The second checks the VIP tip and the default hidden group button. The
 * third writes features.json into a temporary folder so AppPreferences reports a group link, then
 * follows that link through the dialog. The names helper polls the main looper until a list holds
 * enough rows, because the server answers off the main thread.
 */
package com.bralerix.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.bralerix.app.ui.subscribe.SubscribeActivity;
import com.bralerix.model.Sticker2;
import com.bralerix.request.RequestManager;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import android.app.Dialog;
import android.net.Uri;

import feature.FeatureConfigSource;
import okhttp3.OkHttpClient;
import org.robolectric.shadows.ShadowDialog;
import prefs.AppPreferences;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class Sticker2StoreOptimizedActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * Gives groupLinkDialogOpensTheStoredLink a fresh directory for features.json, and JUnit
     * deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void startServer() throws Exception {
        // The server must be up before RequestManager is set up and before any activity is built,
        // because the store lists fill from its answers.
        StubServer.start();
        RequestManager.getInstance().init(app);
    }

    /** The first count names that a tab lists once the server has answered (uploads follow them). */
    private static List<String> names(View page, int count) throws InterruptedException {
        RecyclerView list = page.findViewById(R.id.download_list);
        // Waits at most 500 rounds of 20 ms, about 10 seconds, for the adapter to reach count
        // items. Each round idles the main looper so that posted server callbacks reach the
        // adapter. On timeout the loop just ends, and the reads below then find too few rows.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // An explicit 480 by 800 measure and layout makes the RecyclerView attach views for its
        // first rows. getChildAt only sees attached children, so count must fit in that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each row is cast to TextView, so the row layout's root must be a TextView; children
            // come in adapter order from the top.
            names.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return names;
    }

    @Test
    public void storeListsPopularAndAllGroupsAndRemovesOne() throws Exception {
        Sticker2StoreOptimizedActivity activity =
                Robolectric.buildActivity(Sticker2StoreOptimizedActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Popular", tabs.getTabAt(0).getText().toString());
        assertEquals("Mine", tabs.getTabAt(2).getText().toString());

        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Page 0 is the Popular tab, with two groups, and page 1 lists three; the names come from
        // the server's data.
        assertEquals(List.of("Cats", "Hearts"), names(pager.getChildAt(0), 2));
        assertEquals(List.of("Cats", "Hearts", "Memes"), names(pager.getChildAt(1), 3));

        // Only key is set, so the removal below must match groups by key, since this object has no
        // name or stickers.
        Sticker2.StickerGroup cats = new Sticker2.StickerGroup();
        cats.key = "cats";
        activity.removeGroupFromLocal(cats);
        // Both pages shrink by one, so the removal reaches every tab's list and not just one of
        // them.
        assertEquals(List.of("Hearts"), names(pager.getChildAt(0), 1));
        assertEquals(List.of("Hearts", "Memes"), names(pager.getChildAt(1), 2));
    }

    @Test
    public void vipTipOpensTheSubscribePageAndTheGroupButtonStaysHidden() {
        Sticker2StoreOptimizedActivity activity =
                Robolectric.buildActivity(Sticker2StoreOptimizedActivity.class).setup().get();
        View tip = activity.findViewById(R.id.vip_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.whatsapp_group).getVisibility());

        tip.findViewById(R.id.vip_button).performClick();
        // getNextStartedActivity returns the intent passed to startActivity without launching it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubscribeActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void groupLinkDialogOpensTheStoredLink() throws Exception {
        // The sticker2_group entry holds the link that makes the group button visible and that the
        // dialog later opens.
        Files.writeString(new File(folder.getRoot(), "features.json").toPath(),
                "{\"sticker2_group\":\"https://chat.example.org/stickers\"}");
        // The anonymous source points AppPreferences at the temporary folder, so refresh reads
        // features.json from getConfigDir.
        AppPreferences.getInstance().setConfigSource(new FeatureConfigSource() {
            public File getConfigDir() { return folder.getRoot(); }
            public boolean isDebugMode() { return false; }
            public OkHttpClient getHttpClient() { return null; }
        });
        // Refresh must run before the activity is built, because the activity reads the link
        // during setup.
        AppPreferences.getInstance().refresh();
        try {
            Sticker2StoreOptimizedActivity activity =
                    Robolectric.buildActivity(Sticker2StoreOptimizedActivity.class).setup().get();
            View group = activity.findViewById(R.id.whatsapp_group);
            assertEquals(View.VISIBLE, group.getVisibility());
            group.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
            dialog.findViewById(R.id.positive_button).performClick();
            // The positive button both dismisses the dialog and starts an ACTION_VIEW intent
            // carrying the stored link.
            assertEquals(false, dialog.isShowing());
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(Uri.parse("https://chat.example.org/stickers"), started.getData());
        } finally {
            // AppPreferences is a process-wide singleton, so the source is cleared and refreshed
            // even when an assertion fails, and later tests do not see this link.
            AppPreferences.getInstance().setConfigSource(null);
            AppPreferences.getInstance().refresh();
        }
    }
}
