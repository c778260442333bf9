/*
 * The list has one extra row: position 0 is a 32dp TextView with the group's name, and each later
 * position p is an 80dp ImageView that loads sticker p - 1 with Glide. Replacing the group rebinds
 * the whole list.
 */
package com.bralerix.inputmethod.keyboard.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.model.Sticker2;
import com.bumptech.glide.Glide;

import util.system.DensityUtils;

/**
 * One sticker group in a grid: the group's name across the first row, then its stickers. Tapping a
 * sticker, or a long click on it while a finger drags over the grid, hands on its URL and position.
 */
public class MojitokGroupDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(String url, int position);
    }

    private final OnItemClickListener listener;
    private Sticker2.StickerGroup group;

    public MojitokGroupDetailAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setGroupData(Sticker2.StickerGroup group, boolean containsSticker) {
        this.group = group;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null group or null sticker list gives no rows, not even the header. Five stickers give
        // six rows.
        return group == null || group.stickers == null ? 0 : group.stickers.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 is the header and anything else is a sticker cell.
        int height = DensityUtils.dp2px(parent.getContext(), viewType == 0 ? 32f : 80f);
        android.view.View view = viewType == 0 ? new TextView(parent.getContext()) : new ImageView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // The views are built in code, so an empty anonymous holder is enough.
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            ((TextView) holder.itemView).setText(group.name);
            return;
        }
        // Position 3 shows sticker index 2, because the header takes position 0.
        String url = group.stickers.get(position - 1);
        ImageView image = (ImageView) holder.itemView;
        Glide.with(image).load(url).into(image);
        // The position is read when the tap happens, so it is the adapter position, which counts
        // the header, and not the sticker index.
        image.setOnClickListener(v -> listener.onItemClick(url, holder.getAdapterPosition()));
        // Returning true consumes the long press, so the same gesture does not also report a
        // click.
        image.setOnLongClickListener(v -> {
            listener.onItemClick(url, holder.getAdapterPosition());
            return true;
        });
    }
}
