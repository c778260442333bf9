package com.quaberia.diy.theme.res.button.model

/** A key style of the DIY pool; status 1 is built in (no download). */
class DiyButtonItem(val key: String, val status: Int, val downloadUrl: String, val thumbUrl: String) {
    var buttonInfo: ButtonInfo? = null
}
