/*
 * Checks the category list opened with source "store". The page shows its title, loads categories
 * from the stub server into the RecyclerView that is the container's first child, and a tapped row
 * opens CategoryThemesActivity with that category's title and the same source. The server reply
 * arrives off the main thread, so the test polls the looper until the adapter has items.
 */
package com.bralerix.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
public class CategoryListActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void itListsTheServersCategoriesAndOpensOne() throws Exception {
        CategoryListActivity activity = Robolectric.buildActivity(CategoryListActivity.class,
                CategoryListActivity.createBySource(app, "store")).setup().get();
        // The header uses the title_category string, whatever the source.
        assertEquals(app.getString(R.string.title_category),
                ((TextView) activity.findViewById(R.id.name)).getText().toString());
        ViewGroup container = activity.findViewById(R.id.container);
        RecyclerView list = (RecyclerView) container.getChildAt(0);
        // Polls up to 500 times at 20 ms, about 10 seconds, until the server's categories reach
        // the adapter.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Without a measure and layout pass the list has no child rows to count or click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The stub server returns two categories, and the second is "Cute".
        assertEquals(2, list.getChildCount());
        assertEquals("Cute", ((TextView) list.getChildAt(1)).getText().toString());

        list.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryThemesActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Cute", started.getStringExtra("title"));
        // The source given to createBySource passes through unchanged as key_source.
        assertEquals("store", started.getStringExtra("key_source"));
    }
}
