/*
 * Shows one font category as a plain scrolling list of its preview texts. Each change of scroll
 * state is passed to the parent fragment when that parent is a ListScrollListener. Only the
 * preview strings reach the fragment, through its arguments, so the page can be rebuilt from the
 * bundle alone.
 */
package com.bralerix.app.main.font

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.mix.list.ListScrollListener

/** A page of the cool-fonts home: the category's font samples; scrolling is told to the parent. */
class FontCategoryFragment : Fragment() {
    companion object {
        fun newInstance(category: FontCategory) = FontCategoryFragment().apply {
            arguments = Bundle().apply {
                // Only the previews are stored; font names and any other fields are dropped.
                putStringArrayList("previews", ArrayList(category.fonts.map { it.preview }))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireArguments throws when the fragment has no arguments at all, while a missing list
        // just gives zero rows.
        val previews = requireArguments().getStringArrayList("previews").orEmpty()
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(32, 24, 32, 24) }) {}

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    (holder.itemView as TextView).text = previews[position]
                }

                override fun getItemCount() = previews.size
            }
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Only scroll state changes such as idle, dragging or settling are passed on, not
                // scroll offsets.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    (parentFragment as? ListScrollListener)?.onScrollStateChanged(newState)
                }
            })
        }
    }
}
