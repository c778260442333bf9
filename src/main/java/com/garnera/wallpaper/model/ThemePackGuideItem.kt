/*
 * Holds the image URL for one row drawn by ThemePackGuideViewHolder.
 */
package com.garnera.wallpaper.model

import com.bralerix.app.data.model.common.Item

data class ThemePackGuideItem(
    val url: String
) : Item
