/*
 * Wraps an inflated ItemRecommendZallerioBinding in a RecyclerView view holder. The companion
 * create inflates the layout with the parent's context and passes the binding to the constructor.
 */
package com.bralerix.recommend.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.synovik.inputmethod.databinding.ItemRecommendZallerioBinding

class ZallerioViewHolder(val binding: ItemRecommendZallerioBinding) :
    RecyclerView.ViewHolder(binding.root) {

    val bindingValue = binding

    companion object {
        fun create(parent: ViewGroup): ZallerioViewHolder {
            // false keeps the new view detached, so RecyclerView can add it when it chooses. The
            // parent is used only for layout params.
            val binding = ItemRecommendZallerioBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ZallerioViewHolder(binding)
        }
    }

}
