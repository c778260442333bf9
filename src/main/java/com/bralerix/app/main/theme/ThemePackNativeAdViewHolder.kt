/*
 * Inflates the theme pack ad row and shows a feed native ad in its card container. The container
 * is hidden when no ad is given.
 */
package com.bralerix.app.main.theme

import adsdk.FeedNativeAd
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import com.synovik.inputmethod.databinding.ItemThemePackAdBinding

class ThemePackNativeAdViewHolder(private val binding: ItemThemePackAdBinding) :
        RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun createFromParent(parent: ViewGroup): ThemePackNativeAdViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return create(inflater, parent)
        }

        fun create(inflater: LayoutInflater, parent: ViewGroup): ThemePackNativeAdViewHolder {
            // attachToParent is false because RecyclerView adds the row to the parent itself.
            val binding = ItemThemePackAdBinding.inflate(inflater, parent, false)
            return ThemePackNativeAdViewHolder(binding)
        }
    }

    fun bind(ad: FeedNativeAd?) {
        ad?.showIn(binding.cardAdContainer)
        // A null ad leaves nothing to show, so isGone collapses the card and the row takes no
        // space.
        binding.cardAdContainer.isGone = ad == null
    }

}
