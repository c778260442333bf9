/*
 * Shows one grid cell per ZalleRioResouce, with its preview text and a state icon. The icon
 * depends on whether ZalleRioManager reports the font as current and on the item's isAdded flag.
 * Taps are published as one-shot Event wrappers on a LiveData that the host observes. ListAdapter
 * diffs each submitted list with DIFF before updating cells.
 */
package com.bralerix.zallerio.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.zallerio.ZalleRioManager
import com.bralerix.zallerio.model.ZalleRioResouce
import common.Event
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * The cool-font board's grid: each font's preview, marked when it is the one in use or when it is
 * not added yet. A tapped font comes out once through itemClickEvent.
 */
class ZalleRioBoardAdapter : ListAdapter<ZalleRioResouce, ZalleRioBoardAdapter.Holder>(DIFF) {

    /**
     * Only the adapter writes this. The value is set from click listeners, which run on the main
     * thread, so setValue is used directly.
     */
    private val _itemClickEvent = MutableLiveData<Event<ZalleRioResouce>>()
    val itemClickEvent: LiveData<Event<ZalleRioResouce>> = _itemClickEvent

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_zalle_rio_board, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.preview.text = item.preview
        // The order of the branches matters. The current font gets the current icon even if it is
        // not added. The add icon appears only on a font that is not current and not added.
        // Otherwise the icon is hidden, so a recycled holder drops the icon from its last bind.
        when {
            ZalleRioManager.getInstance().isCurrentFont(item) -> {
                holder.state.setImageResource(R.drawable.ic_zallerio_current)
                holder.state.visibility = View.VISIBLE
            }
            !item.isAdded -> {
                holder.state.setImageResource(R.drawable.ic_zallerio_add)
                holder.state.visibility = View.VISIBLE
            }
            else -> holder.state.visibility = View.GONE
        }
        // The listener captures this bind's item, so rebinding a recycled holder replaces it with
        // the new item.
        holder.itemView.setOnClickListener { _itemClickEvent.value = Event(item) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val preview: TextView = view.findViewById(R.id.tv_preview)
        val state: ImageView = view.findViewById(R.id.iv_state)
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<ZalleRioResouce>() {
            // Items match by ZalleRioResouce equality, and their contents by isAdded and preview
            // only. A change in which font is current is therefore not a content change for this
            // callback.
            override fun areItemsTheSame(oldItem: ZalleRioResouce, newItem: ZalleRioResouce) = oldItem == newItem

            override fun areContentsTheSame(oldItem: ZalleRioResouce, newItem: ZalleRioResouce) =
                oldItem.isAdded == newItem.isAdded && oldItem.preview == newItem.preview
        }
    }
}
