/*
 * Shows one highlight item passed in the intent. Its title becomes the activity title, and its
 * icon URLs fill a four-column grid. Glide loads each icon into a fixed-height image view.
 */
package com.bralerix.app.ui.ins.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.data.model.highlight.HighlightItem
import com.bralerix.app.track.TrackSpec
import com.bralerix.ui.BaseActivity
import com.bumptech.glide.Glide

/** A set of story-highlight covers: its title and its icons, four to a row. */
class HighlightDetailsActivity : BaseActivity() {

    companion object {
        /**
         * Only the track spec's page name travels, under key_source. The item goes in as a
         * Serializable extra.
         */
        fun newIntent(context: Context, item: HighlightItem, trackSpec: TrackSpec): Intent {
            return Intent(context, HighlightDetailsActivity::class.java)
                .putExtra("highlight_item", item).putExtra("key_source", trackSpec.pageName)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val item = intent.getSerializableExtra("highlight_item") as HighlightItem
        title = item.title
        // A missing highlightContent or icon list gives an empty grid.
        val icons = item.highlightContent?.hlConfigs.orEmpty()
        setContentView(RecyclerView(this).apply {
            layoutManager = GridLayoutManager(context, 4)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(ImageView(parent.context).apply {
                        // The width fills the grid cell and the height is fixed at 240 pixels,
                        // because a bare ImageView has no size before its image loads.
                        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240)
                    }) {}

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    Glide.with(holder.itemView).load(icons[position].url).into(holder.itemView as ImageView)
                }

                override fun getItemCount() = icons.size
            }
        })
    }
}
