/*
 * Lists colour choices as text rows and tracks one selected index. setData replaces the list and
 * the selection together. A tap moves the selection, redraws the old and new rows, and passes the
 * tapped item to the click listener.
 */
package com.bralerix.app.sticker

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** A row of colour choices, one selected; a locked choice shows its lock. */
class StickerColorListAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<StickerColorItem> = emptyList()
    /**
     * -1 means nothing is selected. getOrNull then makes getSelectItem return null, as it does for
     * an index past the end of the list.
     */
    private var selected = -1
    private var onItemClick: ((StickerColorItem) -> Unit)? = null

    fun setOnItemClick(listener: (StickerColorItem) -> Unit) {
        onItemClick = listener
    }

    fun getSelectItem(): StickerColorItem? = items.getOrNull(selected)

    fun setData(list: List<StickerColorItem>, selectedIndex: Int) {
        items = list
        selected = selectedIndex
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(TextView(context).apply { setPadding(24, 24, 24, 24) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        (holder.itemView as TextView).apply {
            text = if (item.isUnlocked) item.title else context.getString(R.string.sticker_design_locked, item.title)
            // runCatching drops a colour string that Color.parseColor rejects, so one bad config
            // value cannot break binding the row.
            runCatching { setTextColor(Color.parseColor(item.color)) }
            isSelected = position == selected
            setOnClickListener {
                val old = selected
                selected = holder.bindingAdapterPosition
                notifyItemChanged(old)
                notifyItemChanged(selected)
                onItemClick?.invoke(item)
            }
        }
    }

    override fun getItemCount() = items.size
}
