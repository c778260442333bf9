/*
 * Tests Sticker2ContentActivity against a stub server whose base address StubServer.start()
 * returns. A sticker group hosted on that server is shown with its name and grid, downloaded with
 * progress into files/downloads/sticker/<key>, and applied in a way that depends on the ImeState
 * flags. Another test makes one image fail and expects an error toast with no folder left behind,
 * and a third checks the long-press preview and the share intent. Background downloads are awaited
 * with awaitVisible(), which alternates short sleeps with main-looper idling.
 */
package com.bralerix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.bralerix.model.Sticker2;
import com.bralerix.request.RequestManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class Sticker2ContentActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    private String base;

    @Before
    public void startServer() throws Exception {
        // Runs before every test; the returned base address prefixes the sticker URLs, and
        // RequestManager is initialised for the app before any screen makes requests.
        base = StubServer.start();
        RequestManager.getInstance().init(app);
    }

    private Sticker2.StickerGroup cats() {
        Sticker2.StickerGroup group = new Sticker2.StickerGroup();
        group.key = "cats";
        group.name = "Cats";
        // Copied into an ArrayList because List.of is immutable and the failure test appends a
        // third URL.
        group.stickers = new ArrayList<>(List.of(base + "stickers/file?name=cats_1.png",
                base + "stickers/file?name=cats_2.png"));
        return group;
    }

    private static void awaitVisible(View view) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about ten seconds: the sleep gives the download threads time
        // and idle() runs the updates they post to the main looper.
        for (int i = 0; i < 500 && view.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void downloadsTheGroupThenAppliesItOnceOurKeyboardIsChosen() throws Exception {
        Sticker2ContentActivity activity = Robolectric.buildActivity(Sticker2ContentActivity.class,
                Sticker2ContentActivity.newIntent(app, cats(), false)).setup().get();
        assertEquals("Cats", ((TextView) activity.findViewById(R.id.tv_sticker2_name)).getText().toString());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_sticker2_content)).getAdapter().getItemCount());
        View download = activity.findViewById(R.id.tv_sticker2_download);
        assertEquals(View.VISIBLE, download.getVisibility());

        download.performClick();
        // Progress shows as soon as the click happens; apply shows once the download is done, with
        // 100% and both files written.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_group).getVisibility());
        awaitVisible(activity.findViewById(R.id.tv_sticker2_apply));
        assertEquals("100%", ((TextView) activity.findViewById(R.id.tv_download_percent)).getText().toString());
        assertEquals(2, new File(app.getFilesDir(), "downloads/sticker/cats").list().length);

        // Our keyboard not enabled: apply opens the system's keyboard settings and stays on the page.
        com.android.inputmethod.latin.setup.ImeState.set(app, false, false);
        // With both ImeState flags false, apply opens the input method settings instead.
        activity.findViewById(R.id.tv_sticker2_apply).performClick();
        assertEquals(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(activity.isFinishing());

        com.android.inputmethod.latin.setup.ImeState.set(app, true, true);
        // With both flags true, apply opens KeyboardTryActivity and closes this screen.
        activity.findViewById(R.id.tv_sticker2_apply).performClick();
        Intent tryout = shadowOf(activity).getNextStartedActivity();
        assertEquals(KeyboardTryActivity.class.getName(), tryout.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedDownloadTellsTheUserAndOffersItAgain() throws Exception {
        Sticker2.StickerGroup group = cats();
        // A third URL the stub server is expected not to serve, so the group's download fails.
        group.stickers.add(base + "stickers/file?name=missing.png");
        Sticker2ContentActivity activity = Robolectric.buildActivity(Sticker2ContentActivity.class,
                Sticker2ContentActivity.newIntent(app, group, false)).setup().get();
        activity.findViewById(R.id.tv_sticker2_download).performClick();
        // The download button coming back marks the end of the failed attempt and lets the user
        // try again; a network error toast is shown and no partial folder is kept.
        awaitVisible(activity.findViewById(R.id.tv_sticker2_download));
        assertEquals(app.getString(R.string.connection_error_network), ShadowToast.getTextOfLatestToast());
        assertEquals(false, new File(app.getFilesDir(), "downloads/sticker/cats").exists());
    }

    @Test
    public void longPressShowsThePreviewUntilTheFingerLiftsAndShareSendsTheText() {
        ActivityController<Sticker2ContentActivity> controller = Robolectric.buildActivity(
                Sticker2ContentActivity.class, Sticker2ContentActivity.newIntent(app, cats(), true)).setup().visible();
        Sticker2ContentActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_sticker2_apply).getVisibility());
        RecyclerView grid = activity.findViewById(R.id.rv_sticker2_content);
        // Idling lets the grid lay out its two children before the second one is long-pressed.
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(1).performLongClick();
        View card = activity.findViewById(R.id.card_sticker_preview);
        assertEquals(View.VISIBLE, card.getVisibility());
        // Dispatching ACTION_UP through the activity, as when the finger lifts, hides the preview.
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(View.GONE, card.getVisibility());

        activity.findViewById(R.id.iv_sticker2_share).performClick();
        // The started intent wraps the send intent under EXTRA_INTENT, as a chooser does; the
        // shared text is the sticker_share_content string.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.sticker_share_content), send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
