/*
 * Covers the category themes page, opened with a category key, a title and a source. A server
 * failure shows an error view whose retry button tries again. Theme packs already installed are
 * left out of the two-column grid. A row's favourite is saved when the page stops, and a tapped
 * row opens ThemeContentActivity, which links to the Play Store until the pack is installed and
 * applies it afterwards. The stub server is shared by the class, so the test that stops it
 * restarts it in finally.
 */
package com.bralerix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import stubserver.StubServer;
import theme.ThemeManager;

@RunWith(RobolectricTestRunner.class)
public class CategoryThemesActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /** Runs the main looper until the view shows, as the reply comes from the HTTP client's thread. */
    private void awaitVisible(View view) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 seconds.
        for (int i = 0; i < 500 && view.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void withoutTheServerItShowsTheErrorAndRetries() throws Exception {
        // With the server stopped the request is refused, which drives the page into its error
        // state.
        StubServer.stop();
        try {
            showsTheErrorAndRetries();
        } finally {
            // Restarting in finally keeps the shared server up for the other tests even when an
            // assertion here fails.
            StubServer.start();
        }
    }

    private void showsTheErrorAndRetries() throws Exception {
        CategoryThemesActivity activity = Robolectric.buildActivity(CategoryThemesActivity.class,
                CategoryThemesActivity.newIntent(app, "love", "Love", "push_more")).setup().get();
        assertEquals("Love", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        View empty = activity.findViewById(R.id.emptyContainer);
        View progress = activity.findViewById(R.id.progressContainer);

        // a refused connection can be answered while setup() runs the main looper
        awaitVisible(empty);
        // In the error state the progress view is hidden and the title reads server_error_text.
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(app.getString(R.string.server_error_text),
                ((TextView) activity.findViewById(R.id.empty_title)).getText().toString());

        // Retry shows progress and hides the error at once, then the error returns because the
        // server is still down.
        activity.findViewById(R.id.empty_btn).performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
        awaitVisible(empty);
    }

    @Test
    public void itListsTheCategorysThemesThatAreNotInstalledInTwoColumns() throws Exception {
        PackageInfo installed = new PackageInfo();
        // This installed pack is expected to be left out, leaving the two themes checked below.
        installed.packageName = "com.kikatech.ime.theme.love.roses";
        shadowOf(app.getPackageManager()).installPackage(installed);
        CategoryThemesActivity activity = Robolectric.buildActivity(CategoryThemesActivity.class,
                CategoryThemesActivity.newIntent(app, "love", "Love", "push_more")).setup().get();
        RecyclerView grid = activity.findViewById(R.id.contentContainer);
        for (int i = 0; i < 500 && grid.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The grid uses two spans, so the two themes sit side by side.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        assertEquals(2, grid.getChildCount());
        assertEquals("Hearts", ((TextView) grid.getChildAt(0).findViewById(R.id.theme_thumb_name)).getText().toString());
        assertEquals("Love Letters", ((TextView) grid.getChildAt(1).findViewById(R.id.theme_thumb_name)).getText().toString());
    }

    @Test
    public void aRowKeepsItsFavouriteAndOpensTheThemeToDownloadThenApplyIt() throws Exception {
        org.robolectric.android.controller.ActivityController<CategoryThemesActivity> controller =
                Robolectric.buildActivity(CategoryThemesActivity.class,
                        CategoryThemesActivity.newIntent(app, "cute", "Cute", "store")).setup();
        RecyclerView grid = controller.get().findViewById(R.id.contentContainer);
        // Waits for laid-out children rather than adapter items, because the test needs a real row
        // view to tap.
        for (int i = 0; i < 500 && grid.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View row = grid.getChildAt(0);
        ((android.widget.CheckBox) row.findViewById(R.id.theme_thumb_favorite)).setChecked(true);
        // Pausing and stopping is what saves the favourite set, so the check below only passes
        // after this call.
        controller.pause().stop();
        assertTrue(app.getSharedPreferences("theme_store", 0).getStringSet("favorite_themes", null).contains("cute_cats"));

        // The row still responds after the list activity is stopped, and the controller's shadow
        // records the start.
        row.performClick();
        org.robolectric.android.controller.ActivityController<ThemeContentActivity> theme = Robolectric.buildActivity(
                ThemeContentActivity.class, shadowOf(controller.get()).getNextStartedActivity()).setup();
        assertEquals("Cats", ((TextView) theme.get().findViewById(R.id.theme_name)).getText().toString());
        // While the pack is not installed, apply is hidden and download opens the pack's Play
        // Store page.
        assertEquals(View.GONE, theme.get().findViewById(R.id.theme_apply).getVisibility());
        theme.get().findViewById(R.id.theme_download).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.kikatech.ime.theme.cute.cats",
                shadowOf(theme.get()).getNextStartedActivity().getDataString());

        PackageInfo pack = new PackageInfo();
        pack.packageName = "com.kikatech.ime.theme.cute.cats";
        shadowOf(app.getPackageManager()).installPackage(pack);
        // init makes ThemeManager see the newly installed pack, and pause then resume lets the
        // page refresh its buttons.
        ThemeManager.getInstance().init(app);
        theme.pause().resume();
        assertEquals(View.GONE, theme.get().findViewById(R.id.theme_download).getVisibility());
        theme.get().findViewById(R.id.theme_apply).performClick();
        // After applying, the apply button's text changes to "Applied".
        assertEquals("Applied", ((TextView) theme.get().findViewById(R.id.theme_apply)).getText().toString());
    }
}
