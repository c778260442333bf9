package com.bralerix.zallerio.selectorbar

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Margins around the items of a list: one for the first, one for the middle ones, one for the last. */
class MarginRectItemDecoration(private val first: Rect, private val middle: Rect, private val last: Rect) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.set(
            when (position) {
                0 -> first
                state.itemCount - 1 -> last
                else -> middle
            },
        )
    }
}
