package com.bralerix.app.data.model.theme.pack

import com.bralerix.app.data.model.common.Item

/** A theme pack of the store's feed: lock screen, wallpaper, keyboard and icons under one key. */
class ThemePackItem(val key: String?, val title: String?, val thumbUrl: String?) : Item
