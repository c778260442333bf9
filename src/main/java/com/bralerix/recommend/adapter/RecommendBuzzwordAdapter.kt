/*
 * Shows a list of strings, one BuzzwordHolder per string, with a single view type and no
 * placeholder rows.
 */
package com.bralerix.recommend.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class RecommendBuzzwordAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val dataList = mutableListOf<String>()

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BuzzwordHolder.create(parent)
    }

    /**
     * Holders of other types are left unbound, although onCreateViewHolder creates only
     * BuzzwordHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BuzzwordHolder -> {
                holder.binding.tvBuzzword.text = dataList[position]
            }
        }
    }

    /**
     * Replaces the list and redraws every row.
     */
    fun setData(list: List<String>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }
}
