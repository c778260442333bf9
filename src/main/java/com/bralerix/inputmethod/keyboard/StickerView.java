/*
 * Stacks three children in one frame: a four-column sticker grid, a centred progress wheel and an
 * empty-state view. showLoading and setStickers choose which one is visible. init must run before
 * showLoading, setStickers or onDetach, since it creates the views they use. Subclasses fill the
 * page by overriding refresh, which does nothing here, and share mGroup and mTrackCallback to
 * report events.
 */
package com.bralerix.inputmethod.keyboard;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.latin.LatinIME;
import com.bralerix.inputmethod.keyboard.views.ErrorView;
import com.bralerix.model.Sticker2;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import manager.StickerGroupSync;
import util.system.DensityUtils;

/**
 * A page of the keyboard's sticker panel: a grid of stickers, a loading wheel, or the empty state.
 * A tap types the sticker's address into the editor and puts it first among the recent stickers.
 */
public class StickerView extends FrameLayout {

    private static final int COLUMNS = 4;

    protected TrackCallback mTrackCallback;
    protected Sticker2.StickerGroup mGroup;
    /**
     * The colour reaches the empty view only when init runs, so setColor after init does not
     * recolour it.
     */
    private int mColor;
    /**
     * The adapter's backing list; setStickers refills it in place, so the adapter keeps the same
     * list.
     */
    private final List<Sticker2> mStickers = new ArrayList<>();
    private RecyclerView mGrid;
    private ProgressBar mLoading;
    private ErrorView mEmptyView;

    public StickerView(Context context) {
        super(context);
    }

    public void setOnTrackCallback(TrackCallback callback) {
        mTrackCallback = callback;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void init() {
        mGrid = new RecyclerView(getContext());
        mGrid.setLayoutManager(new GridLayoutManager(getContext(), COLUMNS));
        mGrid.setAdapter(new StickerAdapter());
        addView(mGrid, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mLoading = new ProgressBar(getContext());
        addView(mLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mEmptyView = new ErrorView(getContext());
        mEmptyView.setGravity(Gravity.CENTER);
        mEmptyView.setColor(mColor);
        addView(mEmptyView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mEmptyView.setVisibility(GONE);
    }

    public void showLoading() {
        mLoading.setVisibility(VISIBLE);
        mGrid.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);
    }

    /** Shows these stickers, or the empty state when there are none. */
    protected void setStickers(List<Sticker2> stickers) {
        mStickers.clear();
        mStickers.addAll(stickers);
        mGrid.getAdapter().notifyDataSetChanged();
        mLoading.setVisibility(GONE);
        // The wheel is always hidden here; an empty list hides the grid and shows the empty state,
        // otherwise the reverse.
        mGrid.setVisibility(stickers.isEmpty() ? GONE : VISIBLE);
        if (stickers.isEmpty()) {
            mEmptyView.setVisibility(VISIBLE);
            mEmptyView.showEmptyState();
        } else {
            mEmptyView.setVisibility(GONE);
        }
    }

    public void onShow() {
    }

    public void refresh() {
    }

    /** The page leaves the pager: its grid lets go of its cells. */
    public void onDetach() {
        // Removing the adapter lets the grid let go of its cells.
        mGrid.setAdapter(null);
    }

    public void release() {
        mStickers.clear();
    }

    private void send(Sticker2 sticker) {
        // With no IME instance or no input connection, nothing is typed, but the recent list is
        // still updated and the send still reported.
        InputConnection ic = LatinIME.getInstance() == null ? null : LatinIME.getInstance().getCurrentInputConnection();
        if (ic != null) {
            ic.commitText(sticker.image.url, 1);
        }
        List<Sticker2> recent = StickerGroupSync.getInstance().getRecentStickers();
        // Removing before inserting at the front moves a sticker already in the list instead of
        // listing it twice; finding it relies on Sticker2's equality.
        recent.remove(sticker);
        recent.add(0, sticker);
        StickerGroupSync.getInstance().setRecentStickers(recent);
        if (mTrackCallback != null) {
            mTrackCallback.onTrack(this, mGroup, "kb_sticker", "send");
        }
    }

    private class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView cell = new ImageView(parent.getContext());
            // Each cell is a column wide and 72 dp high with 6 dp padding; at density 2 that is
            // 144 px high with 12 px padding.
            int size = DensityUtils.dpToPx(parent.getContext(), 72);
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            int pad = DensityUtils.dpToPx(parent.getContext(), 6);
            cell.setPadding(pad, pad, pad, pad);
            // An empty anonymous subclass is used because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Sticker2 sticker = mStickers.get(position);
            ImageView cell = (ImageView) holder.itemView;
            cell.setContentDescription(sticker.image.url);
            Glide.with(cell.getContext()).load(sticker.image.url).placeholder(R.drawable.sticker_loading).into(cell);
            // The listener is set again on every bind, so a recycled cell sends the sticker now at
            // its position.
            cell.setOnClickListener(v -> send(sticker));
        }

        @Override
        public int getItemCount() {
            return mStickers.size();
        }
    }
}
