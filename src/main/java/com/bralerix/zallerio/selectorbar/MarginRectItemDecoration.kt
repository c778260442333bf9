package com.bralerix.zallerio.selectorbar

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Grid cell margins: one for the first column, one for the last, one for the others. */
class MarginRectItemDecoration(private val first: Rect, private val last: Rect, private val other: Rect) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spans = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val column = parent.getChildAdapterPosition(view) % spans
        outRect.set(when (column) {
            0 -> first
            spans - 1 -> last
            else -> other
        })
    }
}
