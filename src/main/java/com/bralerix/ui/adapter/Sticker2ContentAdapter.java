/*
 * Shows sticker image URLs as square image cells, each a quarter of the screen width, and loads
 * each URL with Glide. A long press on a cell hands its URL and current adapter position to the
 * listener given at construction.
 */
package com.bralerix.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import listener.StickerClickListener;

/**
 * The sticker grid of a group: one image per sticker URL; a long press asks for its preview.
 */
public class Sticker2ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final StickerClickListener listener;
    private final List<String> stickers = new ArrayList<>();

    public Sticker2ContentAdapter(StickerClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given URLs into the adapter's own list, so later changes to the caller's list
     * don't show, then redraws every cell.
     */
    public void setData(List<String> data) {
        stickers.clear();
        stickers.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        // Uses the screen width, not the parent's: on a 1080-pixel-wide screen each cell is 270 by
        // 270.
        int size = parent.getResources().getDisplayMetrics().widthPixels / 4;
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String url = stickers.get(position);
        Glide.with(holder.itemView).load(url).into((ImageView) holder.itemView);
        // Returning true consumes the long press.
        holder.itemView.setOnLongClickListener(v -> {
            listener.onLongClick(url, holder.getBindingAdapterPosition());
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }
}
