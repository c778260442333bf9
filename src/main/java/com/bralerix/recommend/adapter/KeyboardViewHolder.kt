/*
 * Wraps an inflated ItemRecommendKeyboardBinding in a RecyclerView view holder. The companion
 * create builds it from the parent's context and passes the binding to the constructor.
 */
package com.bralerix.recommend.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.synovik.inputmethod.databinding.ItemRecommendKeyboardBinding

class KeyboardViewHolder(val binding: ItemRecommendKeyboardBinding) :
    RecyclerView.ViewHolder(binding.root) {

    val bindingValue = binding

    companion object {
        fun create(parent: ViewGroup): KeyboardViewHolder {
            // The parent supplies layout params only. Passing false leaves attaching the item view
            // to RecyclerView.
            val binding = ItemRecommendKeyboardBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return KeyboardViewHolder(binding)
        }
    }

}
