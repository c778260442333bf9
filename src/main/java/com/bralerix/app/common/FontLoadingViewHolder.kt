/*
 * A RecyclerView holder for a list's loading footer. create builds a full-width frame holding a
 * centred spinner, and bind shows or hides the spinner by hasShow.
 */
package com.bralerix.app.common

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

/** The loading row at the end of a list: a spinner, shown while more items are fetched. */
class FontLoadingViewHolder(private val progress: ProgressBar, root: FrameLayout) : RecyclerView.ViewHolder(root) {

    fun bind(hasShow: Boolean) {
        // False makes the spinner GONE, so the wrap-content row shrinks to no height.
        progress.isVisible = hasShow
    }

    companion object {
        fun create(parent: ViewGroup): FontLoadingViewHolder {
            val root = FrameLayout(parent.context)
            // The root is built in code rather than inflated into parent, so it gets RecyclerView
            // layout params directly.
            root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val progress = ProgressBar(parent.context)
            root.addView(progress, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            return FontLoadingViewHolder(progress, root)
        }
    }
}
