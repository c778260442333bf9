/*
 * Lists highlight items on top of BaseNothingAdapter, each row showing up to four icon previews
 * from its hlConfigs, a counter for the rest and a background cycled from six drawables. Tapping a
 * row opens HighlightDetailsActivity for that item with a recommend_page track spec. Placeholder
 * rows use item_recommend_highlight with the default count.
 */
package com.bralerix.recommend.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bralerix.app.data.model.highlight.HighlightIconItem
import com.bralerix.app.data.model.highlight.HighlightItem
import com.bralerix.app.ui.ins.details.HighlightDetailsActivity
import com.bralerix.widget.setGone as gone
import com.bralerix.widget.setVisible as visible
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import navigation.ActivityLauncher
import com.bralerix.app.track.TrackSpec

class RecommendHighLightAdapter(
    placeholder: GradientDrawable? = null
) : BaseNothingAdapter<HighlightItem>(
    R.layout.item_recommend_highlight, placeholder = placeholder
) {
    /**
     * Indexed by position modulo six, so rows 0 and 6 get the same background; these are the same
     * drawables RecommendZalleRioAdapter cycles through.
     */
    private val bgArray = intArrayOf(
        R.drawable.background_recommend_zallerio_1,
        R.drawable.background_recommend_zallerio_2,
        R.drawable.background_recommend_zallerio_3,
        R.drawable.background_recommend_zallerio_4,
        R.drawable.background_recommend_zallerio_5,
        R.drawable.background_recommend_zallerio_6
    )

    override fun onCreateCustomHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return HighlightViewHolder.create(parent)
    }

    override fun onBindCustomHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HighlightViewHolder -> {
                val item = dataList[position]
                // Without hlConfigs the row shows no previews and no counter, and still opens
                // its own item.
                val elements = item.highlightContent?.hlConfigs ?: emptyList()

                // Each call shows or hides one preview slot: with three elements, slots 0 to 2
                // load images and slot 3 is hidden.
                setPreview(elements, 0, holder.binding.ivPreview1)
                setPreview(elements, 1, holder.binding.ivPreview2)
                setPreview(elements, 2, holder.binding.ivPreview3)
                setPreview(elements, 3, holder.binding.ivPreview4)
                // flContainer4 and tvCount share the same threshold; with 7 elements both are
                // shown and the counter reads +3.
                holder.binding.flContainer4.visibility = if (elements.size <= 4) View.GONE else View.VISIBLE
                // Icons beyond the first four are summarised as a "+N" counter.
                holder.binding.tvCount.let {
                    if (elements.size <= 4) {
                        it.gone()
                    } else {
                        it.visible()
                        it.text = "+${elements.size - 4}"
                    }
                }
                // The listener captures this row's item, so rebinding a recycled holder replaces
                // it with the current item.
                holder.binding.root.let { root ->
                    root.setOnClickListener { itemView ->
                        itemView.context.gotoDetail(item)
                    }
                    // Position 7 gives 7 % 6 = 1, the second background.
                    root.setBackgroundResource(bgArray[position % bgArray.size])
                }
            }
        }
    }

    /**
     * Defined on Context so the click listener can call it on the clicked view's context.
     */
    private fun Context.gotoDetail(highLightItem: HighlightItem) {
        ActivityLauncher.start(
            this,
            HighlightDetailsActivity.newIntent(
                this,
                highLightItem,
                TrackSpec.fromPage("recommend_page")
            )
        )
    }

    /**
     * Loads and shows the icon at index when the list has one; otherwise hides the slot.
     */
    private fun setPreview(elements: List<HighlightIconItem>, index: Int, preview: ImageView) {
        if (elements.size > index) {
            val item = elements[index]
            Glide.with(preview).load(item.url).into(preview)
            preview.visible()
        } else {
            preview.gone()
        }
    }
}
