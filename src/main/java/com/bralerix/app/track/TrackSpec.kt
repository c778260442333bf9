package com.bralerix.app.track

/**
 * Analytics context carried from one screen to the next: the page the user came from, and the
 * resource (key, title, type) with its unlock ways (unlockList) it is about.
 */
class TrackSpec {
    var pageName: String = ""
    var title: String = ""
    var key: String = ""
    var type: String = ""
    var unlockList: String = ""
    var tp: String = ""
    var target: String = ""
}
