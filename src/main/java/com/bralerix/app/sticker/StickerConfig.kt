package com.bralerix.app.sticker

import com.bralerix.app.data.model.common.Lock

/** The sticker-font design choices: text colours and backgrounds (remote config or R.raw.design_config). */
class StickerConfig(
    val fontColor: List<StickerColorItem>,
    val stickerBackground: List<StickerColorItem>,
)

/** One text colour or background; color is "#RRGGBB", resourceURL the background picture. */
class StickerColorItem(
    val key: String,
    val title: String?,
    val color: String,
    val resourceURL: String?,
    val lock: Lock?,
) {
    var isUnlocked: Boolean = false
}
