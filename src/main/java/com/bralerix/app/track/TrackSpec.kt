package com.bralerix.app.track

/**
 * Analytics context carried from one screen to the next: the page the user came from.
 */
class TrackSpec {
    var pageName: String = ""

    companion object {
        @JvmStatic
        fun fromPage(pageName: String) = TrackSpec().also { it.pageName = pageName }
    }
}
