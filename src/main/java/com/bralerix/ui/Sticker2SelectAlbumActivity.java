/*
 * Lets the user browse the device's photo albums and collect a list of image URIs by handing off
 * to Sticker2SelectStickerActivity. Once read storage permission is held, it loads any starting
 * selection from the launch intent and opens the picker straight away for all photos. At the same
 * time ScanPhotoAlbumTask queries MediaStore in the background and fills the shared mAlbums list
 * shown by SelectAlbumAdapter. Tapping a row reopens the picker for that bucket, and each picker
 * result (code 3001) either replaces mSelectedImageUrls or ends this screen. The Done button
 * returns the current list with result 4002.
 */
package com.bralerix.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bralerix.application.AppContextHolder;
import com.bralerix.widget.RatioImageView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import util.system.BitmapThemeUtils;

public class Sticker2SelectAlbumActivity extends ToolBarActivity {

    private static final int PERMISSION_STORAGE_REQUEST_CODE = 100;

    /**
     * Kept so onDestroy can cancel a scan still running; AsyncTask then skips onPostExecute, so
     * the callback never touches a destroyed activity.
     */
    private ScanPhotoAlbumTask mScanPhotoAlbumTask;
    private SelectAlbumAdapter mSelectAlbumAdapter;
    /**
     * The same list instance is held by the adapter, so clearing and refilling it in the scan
     * callback changes what the adapter reads.
     */
    private ArrayList<Album> mAlbums = new ArrayList<>();
    private AppCompatTextView mDone;
    /**
     * The selection shared with the picker: it is sent out with every launch, replaced on each
     * 4001 result, and returned by Done.
     */
    private ArrayList<String> mSelectedImageUrls = new ArrayList<>();

    /**
     * A tapped row opens the picker for that album, carrying the current selection.
     */
    private AlbumCallback mSelectAlbumCallback = new AlbumCallback() {
        @Override
        public void onAlbumSelected(Album album) {
            launchSelectStickerActivity(album);
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_sticker2_store_select_album;
    }

    @Override
    public String getPageName() {
        return "Sticker2SelectAlbumActivity";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3001 is the request code used by launchSelectStickerActivity. 4001 means the picker is
        // returning an updated selection and this screen stays open. 4002 means the picker
        // finished the whole flow, so its data is passed up unchanged. Any other result code, such
        // as a back press, leaves the selection as it was.
        if (requestCode == 3001) {
            if (resultCode == 4001) {
                fetchIntentData(data);
                updateDoneButton();
            } else if (resultCode == 4002) {
                setResult(resultCode, data);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final RecyclerView recyclerView = findViewById(R.id.recycler_view);
        mSelectAlbumAdapter = new SelectAlbumAdapter(this, mAlbums, mSelectAlbumCallback);
        recyclerView.setLayoutManager(new LinearLayoutManager(Sticker2SelectAlbumActivity.this));
        recyclerView.addItemDecoration(new DividerItemDecoration(Sticker2SelectAlbumActivity.this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(mSelectAlbumAdapter);
        mDone = findViewById(R.id.done);
        mDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra key matches the one read by fetchIntentData, so a caller can get the
                // list back and pass it in again. Result 4002 is the same finishing code the
                // picker uses.
                Intent intent = new Intent();
                intent.putStringArrayListExtra("selected_image_uris", mSelectedImageUrls);
                setResult(4002, intent);
                finish();
            }
        });
        // Nothing is loaded until permission is settled, so without it the list stays empty and
        // the Done label keeps its layout text.
        askForStoragePermission();
    }


    @Override
    protected void onDestroy() {
        if (mScanPhotoAlbumTask != null) {
            mScanPhotoAlbumTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home navigation finishes with the shared-element transition, and the item is still
        // passed to super.
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_STORAGE_REQUEST_CODE) {
            // Only the first result (read storage) is checked, so a denied write permission alone
            // does not block the screen. An empty result array, as when the request is
            // interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted();
            } else {
                Toast.makeText(AppContextHolder.getInstance().getContext(), "No permission for READ_EXTERNAL_STORAGE", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }


    /**
     * Asks for read and write access together under one request code. If access is already
     * granted, the flow continues at once.
     */
    private void askForStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Sticker2SelectAlbumActivity.this);
                builder.setTitle("Storage access");
                builder.setPositiveButton(android.R.string.ok, null);
                builder.setMessage("please confirm Storage access");
                // The request is made on dismiss rather than from the OK button, so closing the
                // rationale dialog by any means still leads to the system prompt.
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ActivityCompat.requestPermissions(Sticker2SelectAlbumActivity.this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                PERMISSION_STORAGE_REQUEST_CODE);
                    }
                });
                builder.show();
            } else {
                ActivityCompat.requestPermissions(Sticker2SelectAlbumActivity.this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_STORAGE_REQUEST_CODE);
            }
        } else {
            onPermissionGranted();
        }
    }

    /**
     * The order matters: the selection must be read before the Done label is counted and before
     * the picker is launched with it. The picker opens for all photos while the album scan runs
     * behind it.
     */
    private void onPermissionGranted() {
        fetchIntentData(getIntent());
        updateDoneButton();
        launchSelectStickerActivity(null);
        startScanPhotoAlbumsTask();
    }

    private void startScanPhotoAlbumsTask() {
        // The application context is held weakly, so the background task keeps no reference to
        // this activity.
        mScanPhotoAlbumTask = new ScanPhotoAlbumTask(new WeakReference<Context>(getApplicationContext()), new ScanCallback() {
            @Override
            public void onScanned(ArrayList<Album> albums) {
                mAlbums.clear();
                mAlbums.addAll(albums);
                // mAlbums is already the adapter's list, so this call keeps the reference the same
                // and the notify call triggers the redraw.
                mSelectAlbumAdapter.updateAlbums(mAlbums);
                mSelectAlbumAdapter.notifyDataSetChanged();
            }
        });
        mScanPhotoAlbumTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void launchSelectStickerActivity(Album album) {
        Intent intent = new Intent(this, Sticker2SelectStickerActivity.class);
        // A null album, as in the first automatic launch, or the "all" entry both map to the
        // all-photos marker. Any other album sends its bucket name.
        intent.putExtra("selected_ablumn_type", album != null && !album.isAll ? album.name : "ablumn_type_all");

        intent.putStringArrayListExtra("selected_image_uris", mSelectedImageUrls);
        startActivityForResult(intent, 3001);
    }


    private void fetchIntentData(Intent intent) {
        // A null intent leaves the current selection untouched. An intent without the extra clears
        // it.
        if (intent == null) return;
        final ArrayList<String> imageUrls = intent.getStringArrayListExtra("selected_image_uris");
        mSelectedImageUrls.clear();
        if (imageUrls != null) mSelectedImageUrls.addAll(imageUrls);
    }

    private void updateDoneButton() {
        // Shows the selection size against 16; for example, 3 selected URIs gives the done string
        // followed by "(3/16)".
        mDone.setText(getResources().getString(R.string.sticker2_store_done) + "(" + mSelectedImageUrls.size() + "/16)");
    }

    /**
     * The intent carries no selection extra, so the screen starts with an empty selection.
     */
    public static Intent newIntent(@NonNull Context context) {
        final Intent intent = new Intent(context, Sticker2SelectAlbumActivity.class);
        return intent;
    }

    static class SelectAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<Album> albums;
        AlbumCallback callback;
        /**
         * One tinted drawable is built up front and shared by every row as both placeholder and
         * error image.
         */
        Drawable defaultIcon;

        SelectAlbumAdapter(Context context, ArrayList<Album> initialAlbums, AlbumCallback callback) {
            albums = initialAlbums;
            this.callback = callback;
            this.defaultIcon = BitmapThemeUtils.getTintedDrawable(context, R.drawable.keyboard_sticker_default, ContextCompat.getColor(context, R.color.text_color_secondary));
        }

        /**
         * Only swaps the reference; the caller must still notify the adapter.
         */
        public void updateAlbums(ArrayList<Album> updatedAlbums) {
            this.albums = updatedAlbums;
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((AlbumViewHolder) holder).bind(albums.get(position), defaultIcon);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new AlbumViewHolder(inflater.inflate(R.layout.item_view_sticker2_select_album, parent, false), callback);
        }
    }

    static class ScanPhotoAlbumTask extends AsyncTask<Void, Void, ArrayList<Album>> {
        WeakReference<Context> contextRef;
        ScanCallback callback;

        ScanPhotoAlbumTask(WeakReference<Context> contextRef, ScanCallback callback) {
            super();
            this.contextRef = contextRef;
            this.callback = callback;
        }

        // Groups images by bucket; the first entry collects the totals of all buckets.
        @SuppressLint("all")
        private ArrayList<Album> queryAlbums() {
            // The scan returns an empty list if the application context has been collected, which
            // empties the shown list in onScanned.
            final Context context = contextRef.get();
            if (context == null)
                return new ArrayList<>();

            List<String> imageBuckets = new ArrayList<>();
            ArrayList<Album> albums = new ArrayList<>();
            Album allAlbum = new Album(context.getResources().getString(R.string.sticker2_store_album_all), null, 0);
            allAlbum.isAll = true;
            // The "all" entry starts with no cover and a count of 0. Both are filled in from the
            // buckets below.
            albums.add(allAlbum);
            Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = new String[]{
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DATA
            };
            final ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(images, projection, null, null, null);
            // The cursor is closed in finally, so an exception while reading rows does not leak
            // it. A null cursor yields just the "all" entry with count 0.
            if (cursor != null) try {
                while (cursor.moveToNext()) {
                    String imageBucket = cursor.getString(cursor.getColumnIndex(projection[0]));
                    String imageData = cursor.getString(cursor.getColumnIndex(projection[1]));
                    // Rows whose file path is missing or no longer on disk are skipped and not
                    // counted anywhere.
                    if (imageData != null && new File(imageData).exists()) {
                        // A bucket's first valid row fixes its cover path and a count of 1, and
                        // the first bucket found also supplies the "all" cover. Later rows from
                        // the same bucket only increase its count, found by a name match across
                        // the list.
                        if (!imageBuckets.contains(imageBucket)) {
                            imageBuckets.add(imageBucket);
                            albums.add(new Album(imageBucket, imageData, 1));
                            if (allAlbum.coverPath == null)
                                allAlbum.coverPath = imageData;
                        } else {
                            for (Album album : albums) {
                                if (!TextUtils.isEmpty(album.name) && album.name.equals(imageBucket))
                                    album.count++;
                            }
                        }
                    }
                }
            } finally {
                cursor.close();
            }
            // Since "all" is first and still 0 when visited, it ends up as the sum of the buckets.
            // For example, buckets A with 2 images and B with 1 give [all 3, A 2, B 1].
            for (Album album : albums) {
                allAlbum.count += album.count;
            }
            return albums;
        }

        @Override
        protected ArrayList<Album> doInBackground(Void... voids) {
            return queryAlbums();
        }

        @Override
        protected void onPostExecute(ArrayList<Album> albums) {
            super.onPostExecute(albums);
            // This runs on the main thread, so the callback may change the adapter's list
            // directly.
            callback.onScanned(albums);
        }
    }

    static class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View itemView;
        RatioImageView image;
        AppCompatTextView description;
        AlbumCallback callback;
        Album album;

        AlbumViewHolder(View itemView, AlbumCallback callback) {
            super(itemView);
            this.itemView = itemView;
            this.image = itemView.findViewById(com.alex.max.R.id.image);
            this.description = itemView.findViewById(R.id.description);
            this.callback = callback;
        }

        void bind(final Album album, final Drawable placeholder) {
            this.album = album;
            this.itemView.setOnClickListener(this);
            // The row label is the name followed by the count in brackets, for example "Camera
            // (12)".
            this.description.setText(this.album.name + " (" + this.album.count + ")");
            // Clearing the image first stops a recycled row from briefly showing the cover of the
            // album it showed before.
            this.image.setImageDrawable(null);
            image.setImageLoadCallback(new RatioImageView.ImageLoadCallback() {
                @Override
                public void onSizeReady(final RatioImageView view, int width, int height) {
                    // The load waits until the view knows its size and decodes at exactly that
                    // size. It reads the holder's current album, so a row rebound before the size
                    // is ready loads the newest album's cover.
                    Glide.with(view.getContext())
                            .load(AlbumViewHolder.this.album.coverPath)
                            .apply(new com.bumptech.glide.request.RequestOptions()
                                    .centerCrop()
                                    .placeholder(placeholder)
                                    .error(placeholder)
                                    .override(width, height))
                            .into(AlbumViewHolder.this.image);

                }
            });
        }

        @Override
        public void onClick(View v) {
            callback.onAlbumSelected(album);
        }
    }

    static class Album {
        private String name;
        private String coverPath;
        private int count;
        /**
         * Marks the synthetic entry that counts all buckets; launchSelectStickerActivity uses it
         * to send the all-photos marker instead of a bucket name.
         */
        private boolean isAll = false;

        public Album(String name, String coverPath, int count) {
            this.name = name;
            this.coverPath = coverPath;
            this.count = count;
        }

    }

    private interface AlbumCallback {
        void onAlbumSelected(Album album);
    }

    private interface ScanCallback {
        void onScanned(ArrayList<Album> albums);
    }
}
