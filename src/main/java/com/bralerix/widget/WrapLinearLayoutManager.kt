/*
 * Runs the normal linear layout but catches an IndexOutOfBoundsException thrown during it.
 */
package com.bralerix.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A LinearLayoutManager that survives the adapter changing under a layout pass. */
class WrapLinearLayoutManager(context: Context, orientation: Int, reverse: Boolean) :
    LinearLayoutManager(context, orientation, reverse) {
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // The exception is printed and not rethrown, so the layout pass returns early instead
            // of crashing the app.
            e.printStackTrace()
        }
    }
}
