/*
 * Lists ZalleRio resource items on top of BaseNothingAdapter, each row showing its resource's
 * mPreview text over a background cycled from six drawables. Tapping a row opens
 * ZalleRioContentActivity with that item's resource and recommend_page.
 */
package com.bralerix.recommend.adapter

import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.zallerio.ZalleRioContentActivity
import com.bralerix.zallerio.model.ZalleRioResourceItem
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * Placeholder rows use item_recommend_zallerio, with the default count of six.
 */
class RecommendZalleRioAdapter(
    placeholder: GradientDrawable? = null
) : BaseNothingAdapter<ZalleRioResourceItem>(
    R.layout.item_recommend_zallerio, placeholder = placeholder
) {
    /**
     * Chosen by position modulo six, so position 13 gives 13 % 6 = 1, the second background.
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
        return ZallerioViewHolder.create(parent)
    }

    override fun onBindCustomHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ZallerioViewHolder -> {
                val item = dataList[position]
                // A null resource or null mPreview leaves the name blank.
                holder.binding.tvName.text = item.resource?.mPreview ?: ""
                holder.binding.root?.let {
                    it.setBackgroundResource(bgArray[position % bgArray.size])
                    it.setOnClickListener {
                        val context = holder.itemView.context
                        // item.resource may be null here and is passed to newIntent as it is.
                        context.startActivity(
                            ZalleRioContentActivity.newIntent(
                                context,
                                item.resource,
                                "recommend_page"
                            )
                        )
                    }
                }

            }
        }
    }
}
