package com.bralerix.app.track

/**
 * Analytics context carried from one screen to the next: the page the user came from, and the item
 * it is about.
 */
class TrackSpec {
    var pageName: String = ""
    var type: String = ""
    var title: String = ""
    var key: String = ""
    var tp: String = ""
    var target: String = ""
    var unlockList: String = ""
    var unlockType: String = ""

    companion object {
        @JvmStatic
        fun fromPage(pageName: String) = TrackSpec().also { it.pageName = pageName }
    }
}
