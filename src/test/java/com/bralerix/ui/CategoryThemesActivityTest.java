package com.bralerix.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

@RunWith(RobolectricTestRunner.class)
public class CategoryThemesActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();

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
        CategoryThemesActivity activity = Robolectric.buildActivity(CategoryThemesActivity.class,
                CategoryThemesActivity.newIntent(app, "love", "Love", "push_more")).setup().get();
        assertEquals("Love", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        View empty = activity.findViewById(R.id.emptyContainer);
        View progress = activity.findViewById(R.id.progressContainer);
        // no check of the progress here: with a warm HTTP client the refused call can end within setup()

        awaitVisible(empty);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(app.getString(R.string.server_error_text),
                ((TextView) activity.findViewById(R.id.empty_title)).getText().toString());

        activity.findViewById(R.id.empty_btn).performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
        awaitVisible(empty);
    }
}
