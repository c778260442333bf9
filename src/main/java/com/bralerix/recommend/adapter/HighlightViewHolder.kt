/*
 * Wraps an inflated ItemRecommendHighlightBinding in a RecyclerView view holder. The companion
 * create inflates the layout against the parent and passes the binding to the constructor.
 */
package com.bralerix.recommend.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.synovik.inputmethod.databinding.ItemRecommendHighlightBinding

class HighlightViewHolder(val binding: ItemRecommendHighlightBinding) :
    RecyclerView.ViewHolder(binding.root) {

    val bindingValue = binding

    companion object {
        fun create(parent: ViewGroup): HighlightViewHolder {
            // attachToRoot is false because RecyclerView adds the item view itself. The parent
            // still supplies the layout params.
            val binding = ItemRecommendHighlightBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return HighlightViewHolder(binding)
        }
    }

}
