/*
 * Lists keyboard items as image previews on top of BaseNothingAdapter, with
 * item_recommend_keyboard placeholder rows. Each preview loads its thumb through Glide, using the
 * constructor placeholder while loading and a fixed drawable on error. Each tap reads a remote
 * switch and opens either the slide pager, passing categoryKey and the list, or the detail page
 * for the item's key.
 */
package com.bralerix.recommend.adapter

import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bralerix.app.data.model.keyboard.KeyboardListItem
import com.bralerix.app.main.keyboard.detail.KeyboardDetailActivity
import com.bralerix.app.main.keyboard.slide.KeyboardSlideActivity
import config.RemoteConfig
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class RecommendKeyboardAdapter(
    placeholder: GradientDrawable? = null
) : BaseNothingAdapter<KeyboardListItem>(
    R.layout.item_recommend_keyboard, placeholder = placeholder
) {
    /**
     * Read at click time, so a value set after binding still reaches the slide pager; null is
     * passed on unchanged.
     */
    var categoryKey: String? = null

    override fun onCreateCustomHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return KeyboardViewHolder.create(parent)
    }

    override fun onBindCustomHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is KeyboardViewHolder -> {
                val data = dataList[position]
                Glide.with(holder.itemView)
                    .load(data.thumb)
                    .placeholder(placeholder)
                    .error(R.drawable.placeholder_image_preview)
                    .into(holder.binding.imagePreview)

                holder.binding.imagePreview.setOnClickListener {
                    val context = holder.itemView.context
                    // Remote switch chooses between the slide pager and the detail page.
                    val isSlideMode = "1" == RemoteConfig.getInstance()
                        .getString("keyboard_slide_switch")
                    if (isSlideMode) {
                        // The pager gets the tapped item together with the adapter's dataList and
                        // categoryKey.
                        context.startActivity(
                            KeyboardSlideActivity.createIntent(
                                context,
                                categoryKey,
                                data,
                                "recommend_page",
                                dataList
                            )
                        )
                    } else {
                        KeyboardDetailActivity.start(
                            context,
                            "recommend_page",
                            data.key
                        )
                    }
                }
            }
        }
    }

}
