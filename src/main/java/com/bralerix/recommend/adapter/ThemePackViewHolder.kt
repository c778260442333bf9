/*
 * Holds one theme pack thumbnail cell. create inflates the item layout for a RecyclerView parent,
 * and bind loads the item's thumbUrl into previewIV through Glide. A holder is created once and
 * then bound again for each position it shows.
 */
package com.bralerix.recommend.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.synovik.inputmethod.databinding.ItemThemePackBinding

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class ThemePackViewHolder(
    private val binding: ItemThemePackBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * resourceId defaults to background_recommend_placeholder and is the placeholder of the
     * thumbUrl load.
     */
    fun bind(themePackItem: ThemePackItem, @DrawableRes resourceId: Int = R.drawable.background_recommend_placeholder) {

        // The load is tied to the cell view's context. The placeholder drawable fills previewIV
        // until the thumbnail arrives, so a reused cell shows it rather than staying blank.
        Glide.with(binding.root.context)
            .load(themePackItem.thumbUrl)
            .placeholder(resourceId)
            .into(binding.previewIV)
    }

    companion object {
        fun create(parent: ViewGroup) =
            ThemePackViewHolder(
                ItemThemePackBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
    }
}
