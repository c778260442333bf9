package com.bralerix.app.data.model.theme.pack

import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.ui.wallpaper.module.WallpaperResContent

/** A theme pack of the store's feed: lock screen, wallpaper, keyboard and icons under one key. */
class ThemePackItem(
    val key: String?,
    val title: String?,
    val thumbUrl: String?,
    var lock: Lock? = null,
    val lockContent: WallpaperResContent? = null,
    val wallContent: WallpaperResContent? = null,
    val themeContent: ThemePackThemeContent? = null,
    val iconContent: ThemePackIconContent? = null
) : Item

/** The keyboard theme of a pack: the image its detail page previews. */
class ThemePackThemeContent(val detailPreview: String?) {
    fun detailPreviewUrl() = detailPreview
}

/** The app icons of a pack. */
class ThemePackIconContent(val iconConfigs: List<ThemePackIcon>?)

/** One app icon of a pack: the address of its image. */
class ThemePackIcon(val url: String?)
