/*
 * Stacks a spinner and an error text at the center of a frame. Callers switch each one on or off
 * on its own, and a tap on the error text runs the retry block.
 */
package com.quaberia.diy.ins.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** Loading spinner or an error with retry, over a page's content. */
class PageStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val loading = ProgressBar(context)
    private val error = TextView(context).apply {
        id = R.id.tv_page_status_retry
        setText(R.string.connection_error_network)
        gravity = Gravity.CENTER
    }

    init {
        addView(loading, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(error, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // Only the error starts hidden, so a new view shows the spinner until
        // setLoadingVisible(false) is called.
        error.visibility = View.GONE
    }

    fun setRetryListener(block: () -> Unit) {
        // Replaces any earlier block; the error text itself is the tap target.
        error.setOnClickListener { block() }
    }

    fun setLoadingVisible(visible: Boolean) {
        loading.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setErrorVisible(visible: Boolean) {
        error.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
