/*
 * Creates each Typeface from assets on the first request and returns the cached one afterwards. A
 * null name returns null without touching the cache.
 */
package com.kk.widget.manager

import android.graphics.Typeface
import common.AppContextHolder

/**
 * Widget fonts, from the app's assets as fonts/<name>.ttf.
 */
object FontLoader {

    private val cache = HashMap<String, Typeface>()

    fun getTypeface(font: String?): Typeface? {
        font ?: return null
        return cache.getOrPut(font) {
            Typeface.createFromAsset(AppContextHolder.applicationContext.assets, "fonts/$font.ttf")
        }
    }
}
