package com.bralerix.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** Covers a page while it loads, or with an error that a tap retries. */
class StatusPageView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val progress = ProgressBar(context).apply { isVisible = false }
    private val error = TextView(context).apply {
        id = R.id.statusPageError
        setText(R.string.status_page_error)
        gravity = Gravity.CENTER
        isVisible = false
    }

    init {
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(error, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        isVisible = false
    }

    fun setLoadingVisible(visible: Boolean) {
        progress.isVisible = visible
        update()
    }

    fun setErrorVisible(visible: Boolean) {
        error.isVisible = visible
        update()
    }

    fun setRetryListener(retry: () -> Unit) {
        error.setOnClickListener { retry() }
    }

    private fun update() {
        visibility = if (progress.isVisible || error.isVisible) View.VISIBLE else View.GONE
    }
}
