package com.bralerix.app.main

/** A tab page of MainActivity that reacts when its tab is tapped again. */
interface MainTabListener {
    fun onTabSelect()
}
