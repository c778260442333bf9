/*
 * Exercises the sticker upload screen against StubServer. Each test opens the activity with two
 * image paths taken from the server's data files, types a pack name and a creator name one key at
 * a time, and submits. awaitMessage polls the main looper until a dialog is showing whose message
 * is not the upload progress text, so the tests read the final outcome after the upload finishes
 * off the main thread. The cases are a successful upload that reaches the store and the server's
 * group list, the name length limits with the empty-name guard, and a stopped server giving the
 * network error.
 */
package com.bralerix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.bralerix.model.Sticker2;
import com.bralerix.request.RequestManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class Sticker2UploadStickerActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        RequestManager.getInstance().init(app);
    }

    private Sticker2UploadStickerActivity open() {
        // The selected_image_uris extra carries plain file paths in an ArrayList<String>, both
        // taken from the StubServer data folder.
        Intent intent = Sticker2UploadStickerActivity.newIntent(app).putStringArrayListExtra(
                "selected_image_uris", new ArrayList<>(List.of(
                        StubServer.dataFile("stickers/cats_1.png").getPath(),
                        StubServer.dataFile("stickers/hearts_1.png").getPath())));
        return Robolectric.buildActivity(Sticker2UploadStickerActivity.class, intent).setup().get();
    }

    /** The message of the dialog on top once one with a message shows. */
    private static String awaitMessage() throws InterruptedException {
        // Up to 500 rounds of 20 ms. A dialog counts only when it is showing and its
        // android.R.id.message text does not start with Uploading, so the progress dialog is
        // skipped. If none appears in time it returns null, which fails the assertEquals at the
        // call site.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
            if (message != null && dialog.isShowing() && !message.getText().toString().startsWith("Uploading")) {
                return message.getText().toString();
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static void type(EditText field, String text) {
        // Appends one character at a time through the Editable so the field's filters and watchers
        // see each keystroke in turn.
        for (char c : text.toCharArray()) {
            field.getText().append(c);
        }
    }

    @Test
    public void submitUploadsTheImagesAndTheStoreListsTheNewPack() throws Exception {
        Sticker2UploadStickerActivity activity = open();
        type(activity.findViewById(R.id.sticker_name), "OfficeCats");
        type(activity.findViewById(R.id.creator_name), "Ann");
        activity.findViewById(R.id.submit).performClick();

        assertEquals("Submitted! Your stickers are in the store", awaitMessage());
        // Advances the main looper clock by three seconds so any delayed start posted after the
        // message runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Sticker2StoreOptimizedActivity.class.getName(), store.getComponent().getClassName());

        // Asks the server's all list directly through the API service; the new pack is expected
        // last, after the groups the server started with.
        List<Sticker2.StickerGroup> all = RequestManager.getInstance().getApiService()
                .getStickerGroups("all").execute().body().data;
        Sticker2.StickerGroup pack = all.get(all.size() - 1);
        assertEquals("OfficeCats", pack.name);
        assertEquals(2, pack.stickers.size());
        // A GET on the second sticker's URL answering 200 shows that the server serves the
        // uploaded image back.
        assertEquals(200, RequestManager.getInstance().getHttpClient().newCall(new okhttp3.Request.Builder()
                .url(pack.stickers.get(1)).build()).execute().code());
    }

    @Test
    public void namesStopAtTheirLimitsSpacesAreDroppedAndEmptyNamesSendNothing() throws Exception {
        Sticker2UploadStickerActivity activity = open();
        EditText name = activity.findViewById(R.id.sticker_name);
        EditText creator = activity.findViewById(R.id.creator_name);
        // The name input is 31 characters with one space. The space is dropped and the rest stops
        // at 25, so z and 0123 never arrive. The creator input stops at 15 of its 20 digits.
        type(name, "abcdefghij klmnopqrstuvwxyz0123");
        type(creator, "12345678901234567890");
        assertEquals("abcdefghijklmnopqrstuvwxy", name.getText().toString());
        assertEquals("(25/25)", ((TextView) activity.findViewById(R.id.sticker_name_count)).getText().toString());
        assertEquals("123456789012345", creator.getText().toString());
        assertEquals("(15/15)", ((TextView) activity.findViewById(R.id.creator_name_count)).getText().toString());

        creator.setText("");
        // With the creator empty, submit shows nothing: after draining the main looper there is
        // still no dialog.
        activity.findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void uploadWithTheServerDownShowsTheNetworkError() throws Exception {
        Sticker2UploadStickerActivity activity = open();
        type(activity.findViewById(R.id.sticker_name), "Cats");
        type(activity.findViewById(R.id.creator_name), "Ann");
        // Stopped only after the activity opened and the fields were filled, so the upload request
        // is the first call that meets the down server.
        StubServer.stop();
        try {
            activity.findViewById(R.id.submit).performClick();
            assertEquals("Upload failed, please check your network", awaitMessage());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // A failed upload opens no store, even after three seconds of looper time.
            assertTrue(shadowOf(activity).getNextStartedActivity() == null);
        } finally {
            // Restarted even if an assertion fails, so the server is running again for the next
            // test.
            StubServer.start();
        }
    }
}
