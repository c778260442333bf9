package com.bralerix.app.track

/**
 * Analytics context carried from one screen to the next: the page the user came from.
 */
class TrackSpec {
    var pageName: String = ""
}
