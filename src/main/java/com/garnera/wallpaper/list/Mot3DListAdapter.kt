/*
 * Holds the wallpaper items shown in a RecyclerView and turns each one into a Mot3DListViewHolder.
 * setData replaces the whole list and redraws every row, and a tap on a row hands that row's item
 * to onItemClickListener.
 */
package com.garnera.wallpaper.list

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garnera.wallpaper.list.vh.Mot3DListViewHolder
import com.garnera.wallpaper.model.MotWallpaperItem
import listener.OnItemClickListener

@SuppressLint("NotifyDataSetChanged")
class Mot3DListAdapter(context: Context) :
    RecyclerView.Adapter<Mot3DListViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    private val items = ArrayList<MotWallpaperItem>()

    /**
     * This is read when each view holder is created and again on every row tap, so set it before
     * the adapter is attached.
     */
    var onItemClickListener: OnItemClickListener<MotWallpaperItem>? = null

    fun setData(list: List<MotWallpaperItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Mot3DListViewHolder {
        return Mot3DListViewHolder.create(inflater, parent, onItemClickListener)
    }

    override fun onBindViewHolder(holder: Mot3DListViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(item)
        }
    }
}
