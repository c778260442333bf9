package com.bralerix.model

import com.kika.kikaguide.moduleBussiness.sound.model.Sound
import com.quaberia.diy.theme.res.button.model.ButtonInfo
import com.quaberia.diy.theme.res.effect.ButtonEffectItem
import com.quaberia.diy.theme.res.font.model.DiyFontInfo

/**
 * A keyboard theme the user made (DIY): colours, background images, and the chosen key style,
 * key-press effect, font and sound; a part left at its default is null (the built-in key styles
 * count as default).
 */
class CustomTheme2 {
    var key: String? = null
    var timeStamp: Long = 0
    var textColor = 0
    var hintLabelColor = 0
    var dividerColor = 0
    var backgroundColor = 0
    var backgroundColorBrightness = 0
    var popupBackgroundColor = 0
    var gestureLineColor = 0
    var fontSize = 0f
    var blur = 0
    var brightness = 0
    var type = 0
    var backgroundImagePath: String? = null
    var previewImagePath: String? = null
    var originalImagePath: String? = null
    var downloadUrl: String? = null
    var font: DiyFontInfo? = null
    var buttonInfo: ButtonInfo? = null
        private set
    var keyBorderStyle = 2
        private set
    var keyBorderOpacity = 255
    var buttonEffect: ButtonEffectItem? = null
    var sound: Sound? = null
    var isSaved = false
    var version = 0

    fun setDefaultButtonStyle() {
        setKeyBorderStyle(2, ButtonInfo.getDefault())
        keyBorderOpacity = 255
    }

    fun setKeyBorderStyle(style: Int, info: ButtonInfo?) {
        keyBorderStyle = style
        buttonInfo = info
    }

    fun setDefaultButtonEffectStyle() {
        buttonEffect = null
    }

    fun setDefaultFontStyle() {
        font = null
    }

    fun setDefaultSoundStyle() {
        sound = null
    }

    fun isDefaultButtonStyle() = buttonInfo == null || buttonInfo?.id == ButtonInfo.getDefault().id

    /** A built-in key style (default, flat, normal) has no thumbnail of its own. */
    fun hasDefaultButtonStyle() = isDefaultButtonStyle() || buttonInfo?.id in listOf(ButtonInfo.getFlat().id, ButtonInfo.getNormal().id)

    fun hasDefaultFontStyle() = font == null

    fun hasDefaultButtonEffectStyle() = buttonEffect == null
}
