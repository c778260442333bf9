/*
 * Lets the user pick images from one media album for a sticker pack. onCreate restores the earlier
 * selection from the intent, fills mImages from MediaStore once, then binds a four-column grid.
 * Taps in the grid toggle paths in mSelected and renumber every cell. Done, back and the toolbar
 * home button all hand the selection back in the result intent, and only the result code tells
 * them apart.
 */
package com.bralerix.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/**
 * Picks images of one album (extra selected_ablumn_type: a bucket name, or ablumn_type_all for
 * every image) for a sticker pack, up to 16 with those picked already (extra selected_image_uris).
 * Back returns the selection with result 4001, done with 4002.
 */
public class Sticker2SelectStickerActivity extends ToolBarActivity {

    /**
     * The limit counts the selection passed in as well, so a caller that sends 10 paths leaves
     * room for 6 more.
     */
    static final int MAX_SELECTED = 16;

    private final ArrayList<String> mImages = new ArrayList<>();
    /**
     * Ordered list of chosen paths; a path's position plus one is the number shown on its cell.
     */
    private ArrayList<String> mSelected;
    private TextView mDone;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_sticker2_store_select_album;
    }

    @Override
    public String getPageName() {
        return "Sticker2SelectStickerActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelected = getIntent().getStringArrayListExtra("selected_image_uris");
        if (mSelected == null) {
            mSelected = new ArrayList<>();
        }
        // The query runs synchronously before the adapter is attached, so the grid sees the full
        // list on its first layout.
        queryImages(getIntent().getStringExtra("selected_ablumn_type"));
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_view_sticker2_select_album, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                String path = mImages.get(position);
                Glide.with(holder.itemView.getContext()).load(path)
                        .into((ImageView) holder.itemView.findViewById(R.id.image));
                TextView mark = holder.itemView.findViewById(R.id.description);
                int index = mSelected.indexOf(path);
                // Cells not in the selection get an empty label; for a selection [a, b, c], b
                // shows "2".
                mark.setText(index < 0 ? "" : String.valueOf(index + 1));
                holder.itemView.setOnClickListener(v -> {
                    if (mSelected.contains(path)) {
                        mSelected.remove(path);
                    } else if (mSelected.size() < MAX_SELECTED) {
                        mSelected.add(path);
                    }
                    // The whole grid is rebound because removing one path shifts the numbers of
                    // every pick after it: removing a from [a, b, c] makes b "1" and c "2".
                    notifyDataSetChanged();
                    updateDone();
                });
            }

            @Override
            public int getItemCount() {
                return mImages.size();
            }
        });
        mDone = findViewById(R.id.done);
        mDone.setOnClickListener(v -> finishWith(4002));
        updateDone();
    }

    /** The paths of the album's images whose files exist. */
    private void queryImages(String album) {
        // A null album extra is read as every image, the same as ablumn_type_all; otherwise rows
        // are filtered on the bucket display name.
        boolean all = album == null || "ablumn_type_all".equals(album);
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA},
                all ? null : MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?",
                all ? null : new String[]{album},
                null)) {
            // A null cursor ends the loop at once, and try-with-resources skips closing a null
            // resource, so the grid is simply empty.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose DATA path is null or whose file no longer exists are dropped, so
                // every cell points at an existing file.
                if (path != null && new File(path).exists()) {
                    mImages.add(path);
                }
            }
        }
    }

    private void updateDone() {
        // With 3 picks, for example, the button reads the done text followed by "(3/16)".
        mDone.setText(getString(R.string.sticker2_store_done) + "(" + mSelected.size() + "/" + MAX_SELECTED + ")");
    }

    private void finishWith(int resultCode) {
        // Both result codes carry the current selection, so a caller can keep the picks even when
        // the user backs out.
        setResult(resultCode, new Intent().putStringArrayListExtra("selected_image_uris", mSelected));
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWith(4001);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finishWith(4001);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
