/*
 * Shows one MotWallpaperItem as a RecyclerView row: create inflates the binding, and bind loads
 * the item's thumbnail into previewIV with Glide and shows or hides the delete icon. The
 * one-argument bind also routes taps on the preview to the optional listener. The two-argument
 * bind only refreshes the visuals, so a caller using it alone keeps whatever click handler the
 * view already had.
 */
package com.garnera.wallpaper.list.vh

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.garnera.wallpaper.model.MotWallpaperItem
import com.synovik.inputmethod.databinding.ItemMot3dListViewBinding

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

import util.StringUtil

import listener.OnItemClickListener

class Mot3DListViewHolder(
    val binding: ItemMot3dListViewBinding,
    val onItemClickListener: OnItemClickListener<MotWallpaperItem>?
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: MotWallpaperItem) {
        bind(item, false)
        binding.previewIV.setOnClickListener {
            onItemClickListener?.onItemClick(item)
        }
    }

    fun bind(item: MotWallpaperItem, editMode: Boolean) {
        // Passes the GIF thumbnail URL first and the static thumbnail URL second.
        val url = StringUtil.firstNotEmpty(item.thumbUrlGif, item.thumbUrl)
        binding.imgDelete.isVisible = editMode

        // The same color is used as placeholder and error, so a failed load looks the same as one
        // still loading.
        Glide.with(binding.previewIV)
            .load(url)
            .placeholder(R.color.bg_common_res_placeholder_color)
            .error(R.color.bg_common_res_placeholder_color)
            .into(binding.previewIV)
    }

    companion object {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            onItemClickListener: OnItemClickListener<MotWallpaperItem>?
        ): Mot3DListViewHolder {
            // attachToParent is false because RecyclerView adds the row to the parent itself.
            val binding = ItemMot3dListViewBinding.inflate(inflater, parent, false)
            return Mot3DListViewHolder(binding, onItemClickListener)
        }
    }
}
