/*
 * Pages theme packs into a list that ends in a LoadingViewItem once it holds data, on top of
 * BaseNothingAdapter with item_themepack_empty placeholder rows. submitList starts the list,
 * appendItems adds pages behind it, and showItemLoading switches the trailing loading row on.
 * Clicks on rows holding a ThemePackItem reach onItemClick, which subclasses override.
 */
package com.bralerix.recommend.adapter

import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.LoadingViewItem
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import ext.setOnSingleClickListener

open class RecommendThemeAdapter(
    placeholder: GradientDrawable? = null
) : BaseNothingAdapter<Item>(
    R.layout.item_themepack_empty, placeholder = placeholder
) {
    /**
     * An empty list is ignored, so the existing rows stay.
     */
    fun submitList(list: List<Item>) {
        if (list.isNotEmpty()) {
            dataList.clear()
            dataList.addAll(list)
            dataList.add(LoadingViewItem(false))
            this.notifyDataSetChanged()
        }
    }

    fun appendItems(list: List<Item>) {
        // Drop the trailing loading item; a new one is appended after the new page.
        if (dataList.removeAll { it is LoadingViewItem }) {
            // After removal, dataList.size equals the loader's old index: 11 rows with the loader
            // at 10 leave size 10.
            notifyItemRangeRemoved(dataList.size, 1)
        }
        // With an empty page the loader stays removed and nothing is inserted, so showItemLoading
        // then finds no loading row.
        val start = dataList.size
        if (list.isNotEmpty()) {
            dataList.addAll(list)
            dataList.add(LoadingViewItem(false))
            // Counts the new items plus the fresh loader: a page of 5 after 10 rows inserts 6 rows
            // starting at 10.
            notifyItemRangeInserted(start, list.size + 1)
        }
    }

    /**
     * Does nothing unless the last row is a loading item not yet shown; it sets hasShow once and
     * redraws only that row.
     */
    fun showItemLoading() {
        (dataList.lastOrNull() as? LoadingViewItem)?.let { loadingItem ->
            if (loadingItem.hasShow) return
            loadingItem.hasShow = true
            notifyItemChanged(dataList.lastIndex)
        }
    }

    override fun onCreateCustomHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The listener is set once per holder and looks up its row on each click, so it follows
        // the holder through recycling.
        return ThemePackViewHolder.create(parent).also { holder ->
            holder.itemView.setOnSingleClickListener {
                val position = holder.bindingAdapterPosition
                // Skips clicks with no valid adapter position; the loading row is filtered out by
                // the ThemePackItem cast.
                if (position in 0..<dataList.size) {
                    (dataList[position] as? ThemePackItem)?.let {
                        onItemClick(it)
                    }
                }
            }
        }
    }

    override fun onBindCustomHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = dataList[position]
        if (item is ThemePackItem && holder is ThemePackViewHolder) {
            holder.bind(item)
        }
    }

    /**
     * Does nothing by default.
     */
    open fun onItemClick(item: ThemePackItem) {

    }
}
