/*
 * Shows one ThemePackGuideItem's image in a RecyclerView row; create inflates the layout and bind
 * loads the item URL into previewIV with Glide.
 */
package com.garnera.wallpaper.list.vh

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.garnera.wallpaper.model.ThemePackGuideItem
import com.synovik.inputmethod.databinding.ItemThemePackGuideBinding

class ThemePackGuideViewHolder(private val binding: ItemThemePackGuideBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(item: ThemePackGuideItem) {
        // Unlike Mot3DListViewHolder, no placeholder or error drawable is set here.
        Glide.with(binding.previewIV)
            .load(item.url)
            .into(binding.previewIV)
    }

    companion object {
        fun create(parent: ViewGroup): ThemePackGuideViewHolder {
            // Not attached to parent, since RecyclerView does that itself.
            val binding = ItemThemePackGuideBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return ThemePackGuideViewHolder(binding)
        }
    }
}
