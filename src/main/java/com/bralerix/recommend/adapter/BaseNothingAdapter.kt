/*
 * A RecyclerView adapter base that shows a fixed number of placeholder rows while its list is
 * empty, a loading row for any LoadingViewItem, and hands every other row to subclasses.
 * Subclasses supply holders and binding through onCreateCustomHolder and onBindCustomHolder, and
 * may return further view types from getCustomItemType. The shared dataList drives item count,
 * type choice and binding, so any change to it must be followed by a notify call, as setData does.
 */
package com.bralerix.recommend.adapter

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.common.FontLoadingViewHolder
import com.bralerix.app.data.model.common.LoadingViewItem

/**
 * nothingRes is inflated for each placeholder row, nothingCount sets how many there are, and
 * placeholder becomes their background; a null placeholder removes that background.
 */
abstract class BaseNothingAdapter<T>(
    @LayoutRes val nothingRes: Int,
    private val nothingCount: Int = 6,
    val placeholder: GradientDrawable? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Public and mutable so subclasses can edit it directly; whoever changes it must notify the
     * adapter afterwards.
     */
    val dataList = mutableListOf<T>()

    companion object {
        private const val TYPE_NOTHING = 0
        private const val TYPE_CUSTOM = 1
        private const val TYPE_LOADING = 2
    }

    // With no data, a fixed number of placeholder items is shown instead.
    override fun getItemCount(): Int {
        return if (dataList.isEmpty()) {
            nothingCount
        } else {
            dataList.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Checked first so that placeholder positions, which run from 0 to nothingCount - 1, never
        // index into the empty list.
        if (dataList.isEmpty()) {
            return TYPE_NOTHING
        }
        // getOrNull keeps an out-of-range position from throwing; such a position falls through to
        // the custom type.
        if (dataList.getOrNull(position) is LoadingViewItem) {
            return TYPE_LOADING
        }
        return getCustomItemType(position)
    }

    /**
     * Values 0 and 2 are taken by the placeholder and loading types in onCreateViewHolder, so
     * overrides must return other values.
     */
    open fun getCustomItemType(position: Int): Int {
        return TYPE_CUSTOM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_NOTHING -> NothingHolder(
                LayoutInflater.from(parent.context).inflate(nothingRes, parent, false)
            )
            TYPE_LOADING -> FontLoadingViewHolder.create(parent)
            else -> onCreateCustomHolder(parent, viewType)
        }
    }

    abstract fun onCreateCustomHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Placeholder rows only receive the background, since with no data there is nothing to
        // bind.
        if (holder is NothingHolder) {
            holder.itemView.background = placeholder
            return
        }
        val item = dataList.getOrNull(position)
        if (item is LoadingViewItem) {
            (holder as? FontLoadingViewHolder)?.bind(item.hasShow)
        } else {
            onBindCustomHolder(holder, position)
        }
    }

    abstract fun onBindCustomHolder(holder: RecyclerView.ViewHolder, position: Int)

    /**
     * Replaces the whole list and redraws every row; an empty list switches the adapter back to
     * placeholder rows.
     */
    fun setData(list: List<T>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }
}
