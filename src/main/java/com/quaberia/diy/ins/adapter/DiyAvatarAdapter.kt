/*
 * Holds the avatar list and a loading flag, which adds one spinner cell after the last item.
 * submitList replaces everything and clears the flag. appendItems drops the spinner cell, then
 * adds the new page after the existing items. showItemLoading adds the spinner at most once. The
 * selection is kept by key, so it carries over when items are replaced. Taps go to the callback
 * set with setOnItemClick.
 */
package com.quaberia.diy.ins.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quaberia.diy.ins.data.CallaTixAvatarItem
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** The avatar grid: square images, the selected one marked; a loading cell ends the list while more load. */
class DiyAvatarAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = ArrayList<CallaTixAvatarItem>()
    private var loading = false
    private var selectedKey: String? = null
    private var onItemClick: ((CallaTixAvatarItem) -> Unit)? = null

    fun setOnItemClick(block: (CallaTixAvatarItem) -> Unit) {
        onItemClick = block
    }

    fun submitList(list: List<CallaTixAvatarItem>) {
        items.clear()
        items.addAll(list)
        loading = false
        notifyDataSetChanged()
    }

    fun appendItems(list: List<CallaTixAvatarItem>) {
        // Removes the spinner first, while items.size still points at its position; adding first
        // would shift it and report the wrong index.
        hideItemLoading()
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun showItemLoading() {
        if (loading) return
        loading = true
        notifyItemInserted(items.size)
    }

    private fun hideItemLoading() {
        if (!loading) return
        loading = false
        // The spinner always sits at position items.size: with 9 items it is cell 9.
        notifyItemRemoved(items.size)
    }

    fun setSelect(item: CallaTixAvatarItem) {
        selectedKey = item.key
        notifyDataSetChanged()
    }

    /**
     * With 9 items and loading set, this returns 10.
     */
    override fun getItemCount() = items.size + if (loading) 1 else 0

    override fun getItemViewType(position: Int) = if (position < items.size) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // One third of the width makes square cells for three columns. Before layout the width can
        // be 0, so a height of 300 px is used then.
        val size = parent.width / 3
        val view = if (viewType == 0) ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP } else ProgressBar(context)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, if (size > 0) size else 300)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The spinner cell is a ProgressBar, so the cast fails and there is nothing to bind.
        val image = holder.itemView as? ImageView ?: return
        val item = items[position]
        // The selected avatar is drawn fully opaque and the rest are dimmed.
        image.isSelected = item.key == selectedKey
        image.alpha = if (image.isSelected) 1f else 0.8f
        Glide.with(image).load(item.url).placeholder(R.drawable.placeholder_avatar).into(image)
        image.setOnClickListener { onItemClick?.invoke(item) }
    }
}
