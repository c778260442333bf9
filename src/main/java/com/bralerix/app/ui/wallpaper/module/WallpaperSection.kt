/*
 * Groups a list of wallpapers under an optional title and key.
 */
package com.bralerix.app.ui.wallpaper.module

import androidx.annotation.Keep

@Keep
data class WallpaperSection(
    val title: String?,
    val key: String?,
    val items: List<Wallpaper>
)
