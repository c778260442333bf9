/*
 * Keeps its own copy of the theme thumbnails and binds each one into an item_category_theme cell:
 * the name, a preview loaded with Glide, and a checkbox that mirrors ThemeStore's favourite flag
 * for the theme key. Toggling the checkbox writes the flag back to ThemeStore. Tapping the cell
 * starts ThemeContentActivity through the adapter's context, passing the source given at
 * construction and the thumbnail's fields.
 */
package com.bralerix.ui.store.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.ui.ThemeContentActivity;
import com.bumptech.glide.Glide;
import com.kika.kikaguide.moduleBussiness.theme.model.ThemeThumb;

import java.util.ArrayList;
import java.util.List;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import store.ThemeStore;

/**
 * The grid cells of a category's themes (preview, name, favourite flag); a tap opens the theme's details.
 */
public class CategoryThemesAdapter extends RecyclerView.Adapter<CategoryThemesAdapter.ThumbHolder> {

    private final Context mContext;
    private final String mSource;
    /**
     * Owned by the adapter: setDatas copies into it, so later changes to the caller's list are not
     * seen here.
     */
    private final List<ThemeThumb> mDatas = new ArrayList<>();

    public CategoryThemesAdapter(Context context, String source) {
        mContext = context;
        mSource = source;
    }

    /**
     * Replaces every item; datas must not be null, since addAll would throw.
     */
    public void setDatas(List<ThemeThumb> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ThumbHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThumbHolder(LayoutInflater.from(mContext).inflate(R.layout.item_category_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ThumbHolder holder, int position) {
        final ThemeThumb thumb = mDatas.get(position);
        holder.name.setText(thumb.name);
        Glide.with(mContext).load(thumb.preview).into(holder.preview);
        // The listener is cleared before setChecked, so restoring the state of a recycled cell
        // does not fire the previous theme's listener and overwrite that theme's flag.
        holder.favorite.setOnCheckedChangeListener(null);
        holder.favorite.setChecked(ThemeStore.getInstance().isFavorite(thumb.key));
        holder.favorite.setOnCheckedChangeListener(
                (button, checked) -> ThemeStore.getInstance().setFavorite(thumb.key, checked));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the thumb captured at bind time, so the tap opens the theme this cell
                // currently shows.
                mContext.startActivity(ThemeContentActivity.Companion.newIntent(mContext, mSource, false,
                        thumb.key, thumb.pkgName, thumb.vip, thumb.name, thumb.downloadUrl));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Looks up the three views once per inflated cell, so binding does no findViewById.
     */
    static class ThumbHolder extends RecyclerView.ViewHolder {
        final ImageView preview;
        final TextView name;
        final CheckBox favorite;

        ThumbHolder(View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.theme_thumb_preview);
            name = itemView.findViewById(R.id.theme_thumb_name);
            favorite = itemView.findViewById(R.id.theme_thumb_favorite);
        }
    }
}
