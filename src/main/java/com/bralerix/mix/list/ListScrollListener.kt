package com.bralerix.mix.list

/** Told the scroll state of a list page inside it. */
interface ListScrollListener {
    fun onScrollStateChanged(newState: Int)
}
