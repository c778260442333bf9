/*
 * Short setters for View visibility; setVisibilityFlags lets visible win, then invisible picks
 * INVISIBLE, otherwise GONE by default.
 */
package com.bralerix.widget

import android.view.View

/**
 * Extension functions to manipulate View visibilities
 */

fun View.setInvisible() {
    visibility = View.INVISIBLE
}

fun View.setVisible() {
    visibility = View.VISIBLE
}

fun View.setGone() {
    visibility = View.GONE
}

fun View.setVisibilityFlags(visible: Boolean, invisible: Boolean = false) {
    visibility = if (visible) View.VISIBLE else if (invisible) View.INVISIBLE else View.GONE
}
