package com.quaberia.diy.theme.complete.model

import com.quaberia.diy.theme.res.button.model.ButtonInfo
import com.quaberia.diy.theme.res.font.model.DiyFontInfo

/** A randomly picked key style: border style 0 flat, 1 normal, 2 other; opacity 48 or 255. */
data class DiyButtonRandomResult(val info: ButtonInfo?, val keyBorderStyle: Int, val keyBorderOpacity: Int, val buttonThumbUrl: String)

data class DiyFontRandomResult(val info: DiyFontInfo)

/** What the unlock page offers: 0 fixed items, 1 nothing to unlock, 3 with random items. */
data class DiyThemeState(val type: Int)
