package com.bralerix.ui;

import static org.junit.Assert.assertEquals;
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

@RunWith(RobolectricTestRunner.class)
public class CategoryThemesActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /** Runs the main looper until the view shows, as the reply comes from the HTTP client's thread. */
    private void awaitVisible(View view) throws InterruptedException {
        for (int i = 0; i < 500 && view.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void withoutTheServerItShowsTheErrorAndRetries() throws Exception {
        StubServer.stop();
        try {
            showsTheErrorAndRetries();
        } finally {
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
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(app.getString(R.string.server_error_text),
                ((TextView) activity.findViewById(R.id.empty_title)).getText().toString());

        activity.findViewById(R.id.empty_btn).performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
        awaitVisible(empty);
    }

    @Test
    public void itListsTheCategorysThemesThatAreNotInstalledInTwoColumns() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.theme.love.roses";
        shadowOf(app.getPackageManager()).installPackage(installed);
        CategoryThemesActivity activity = Robolectric.buildActivity(CategoryThemesActivity.class,
                CategoryThemesActivity.newIntent(app, "love", "Love", "push_more")).setup().get();
        RecyclerView grid = activity.findViewById(R.id.contentContainer);
        for (int i = 0; i < 500 && grid.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        assertEquals(2, grid.getChildCount());
        assertEquals("Hearts", ((TextView) grid.getChildAt(0)).getText().toString());
        assertEquals("Love Letters", ((TextView) grid.getChildAt(1)).getText().toString());
    }
}
