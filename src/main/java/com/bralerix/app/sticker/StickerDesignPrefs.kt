/*
 * Holds three in-memory toggles, and each one counts only while a stored preference stays true.
 * That preference is read fresh on every check and is true when absent. resetShown writes it
 * false, which turns all three off whatever their flags say.
 */
package com.bralerix.app.sticker

import com.bralerix.application.AppContextHolder
import util.system.PrefUtils

object StickerDesignPrefs {
    private var firstEnabled = true
    private var secondEnabled = true
    private var thirdEnabled = true

    /**
     * Not cached, so a resetShown call affects the very next isXEnabled check.
     */
    private val hasShownStickerDesign: Boolean
        get() = PrefUtils.getBoolean(
            AppContextHolder.getInstance().context,
            "pref_has_show_sticker_design",
            true
        )

    fun isFirstEnabled(): Boolean = firstEnabled && hasShownStickerDesign

    fun isSecondEnabled(): Boolean = secondEnabled && hasShownStickerDesign

    fun isThirdEnabled(): Boolean = thirdEnabled && hasShownStickerDesign

    fun enableAll() {
        setFirstEnabled(true)
        setSecondEnabled(true)
        setThirdEnabled(true)
    }

    fun resetShown() {
        PrefUtils.putBoolean(
            AppContextHolder.getInstance().context,
            "pref_has_show_sticker_design",
            false
        )
    }

    fun setFirstEnabled(isShow: Boolean) {
        this.firstEnabled = isShow
    }

    fun setSecondEnabled(isShow: Boolean) {
        this.secondEnabled = isShow
    }

    fun setThirdEnabled(isShow: Boolean) {
        this.thirdEnabled = isShow
    }
}
