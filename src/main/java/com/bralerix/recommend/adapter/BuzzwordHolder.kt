/*
 * Holds the binding for one buzzword row; create inflates it without attaching it to the parent,
 * leaving RecyclerView to attach it.
 */
package com.bralerix.recommend.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.synovik.inputmethod.databinding.ItemRecommendBuzzwordBinding

internal class BuzzwordHolder(val binding: ItemRecommendBuzzwordBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup): BuzzwordHolder {
            val binding = ItemRecommendBuzzwordBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return BuzzwordHolder(binding)
        }
    }
}
