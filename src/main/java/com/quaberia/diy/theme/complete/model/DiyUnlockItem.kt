package com.quaberia.diy.theme.complete.model

import com.kika.kikaguide.moduleBussiness.sound.model.Sound
import com.quaberia.diy.theme.res.font.model.DiyFontInfo

/** One lockable part of a DIY theme (type 0 background, 1 keys, 2 font, 3 effect, 4 sound) and its preview. */
class DiyUnlockItem(val type: Int, val url: String) {
    var hasRandom = false
    var hasRandomSuccess = false
    var hasUnlocked = false
    var hasLoading = false
    var enabledUnlock = true
    var localImageRes = 0
    var fontInfo: DiyFontInfo? = null
    var sound: Sound? = null

    override fun toString() = "DiyUnlockItem(type=$type, url=$url, random=$hasRandom/$hasRandomSuccess, unlocked=$hasUnlocked)"
}
