/*
 * Tests the sticker image pickers. Sticker2SelectAlbumActivity lists device albums with counts and
 * relays the images picked in the picker back to its caller, while Sticker2SelectStickerActivity
 * toggles picks and returns them on back. Device images come from the Images content provider
 * registered under the media authority, which answers from the static IMAGES table built for each
 * test from files in a temporary folder. await() waits for the adapter to reach a count and lays
 * out the list so row() can read each row's description text.
 */
package com.bralerix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

@RunWith(RobolectricTestRunner.class)
public class Sticker2SelectAlbumActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = ApplicationProvider.getApplicationContext();
    private static final List<String[]> IMAGES = new ArrayList<>();

    /** The device's images: rows of bucket and file path, a bucket asked for by its name. */
    public static class Images extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Each IMAGES row is bucket then path; args[0], when args are given, names a bucket, and a
         * one-column projection returns only the path, otherwise the whole row in bucket, path
         * order. E.g. args {"Camera"} with one column yields the paths of c1.png, c2.png and
         * gone.png.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] image : IMAGES) {
                if (args == null || args[0].equals(image[0])) {
                    cursor.addRow(projection.length == 1 ? new Object[]{image[1]} : image);
                }
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private String camera1, camera2;

    @Before
    public void images() throws Exception {
        camera1 = folder.newFile("c1.png").getPath();
        camera2 = folder.newFile("c2.png").getPath();
        IMAGES.clear();
        IMAGES.add(new String[]{"Camera", camera1});
        IMAGES.add(new String[]{"Screens", folder.newFile("s1.png").getPath()});
        IMAGES.add(new String[]{"Camera", camera2});
        // gone.png is listed but never created; the counts below, Camera (2) and All photos (3),
        // show that it is left out.
        IMAGES.add(new String[]{"Camera", new File(folder.getRoot(), "gone.png").getPath()});
        // Registers the provider under the authority "media", the one MediaStore content URIs use,
        // so the screens' image queries land here.
        Robolectric.setupContentProvider(Images.class, "media");
    }

    private static RecyclerView await(Activity activity, int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Polls up to 500 times with 20 ms sleeps until the adapter holds count items, since
        // loading is not done when setup() returns; it does not fail by itself, the callers' row
        // checks do.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() != count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // An exact 480 by 800 pixel layout makes the RecyclerView create child views for its rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static String row(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.description)).getText().toString();
    }

    @Test
    public void albumsComeFromTheDeviceAndThePickedImagesAreReturned() throws Exception {
        // Storage access is granted up front, so setup() goes on to load albums and starts the
        // image picker for all photos straight away.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(Sticker2SelectAlbumActivity.class,
                Sticker2SelectAlbumActivity.newIntent(app)).setup().get();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("ablumn_type_all", picker.getStringExtra("selected_ablumn_type"));

        RecyclerView albums = await(activity, 3);
        // All photos counts every existing image across buckets: c1.png, c2.png and s1.png make 3.
        assertEquals("All photos (3)", row(albums, 0));
        assertEquals("Camera (2)", row(albums, 1));
        assertEquals("Screens (1)", row(albums, 2));
        albums.getChildAt(1).performClick();
        picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("Camera", picker.getStringExtra("selected_ablumn_type"));

        // Simulates the picker returning camera1 and camera2 for request code 4001; the Done label
        // then reads 2 of 16.
        shadowOf(activity).receiveResult(picker, 4001, new Intent().putStringArrayListExtra(
                "selected_image_uris", new ArrayList<>(List.of(camera1, camera2))));
        TextView done = activity.findViewById(R.id.done);
        assertEquals("Done(2/16)", done.getText().toString());
        done.performClick();
        // Done hands the paths back with result code 4002, in the order they were received.
        assertEquals(4002, shadowOf(activity).getResultCode());
        assertEquals(List.of(camera1, camera2),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("selected_image_uris"));
    }

    @Test
    public void withoutStorageAccessTheScreenCloses() {
        Activity activity = Robolectric.buildActivity(Sticker2SelectAlbumActivity.class,
                Sticker2SelectAlbumActivity.newIntent(app)).setup().get();
        // A denial for request code 100 closes the screen and names the missing permission in a
        // toast.
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
        assertEquals("No permission for READ_EXTERNAL_STORAGE", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imagesOfOneAlbumArePickedAndUnpicked() throws Exception {
        // The image screen is started directly on the Camera album with camera2 already picked.
        Intent intent = new Intent(app, Sticker2SelectStickerActivity.class)
                .putExtra("selected_ablumn_type", "Camera")
                .putStringArrayListExtra("selected_image_uris", new ArrayList<>(List.of(camera2)));
        Activity activity = Robolectric.buildActivity(Sticker2SelectStickerActivity.class, intent).setup().get();
        RecyclerView images = await(activity, 2);
        // Row 0 (camera1) is not picked and shows nothing; row 1 (camera2), already picked, shows
        // 1.
        assertEquals("", row(images, 0));
        assertEquals("1", row(images, 1));
        // These clicks pick camera1 and unpick camera2, so one image stays selected.
        images.getChildAt(0).performClick();
        images.getChildAt(1).performClick();
        assertEquals("Done(1/16)", ((TextView) activity.findViewById(R.id.done)).getText().toString());

        activity.onBackPressed();
        // Back returns the current picks, here just camera1, with result code 4001.
        assertEquals(4001, shadowOf(activity).getResultCode());
        assertEquals(List.of(camera1),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("selected_image_uris"));
    }
}
