package com.quaberia.diy.theme.complete.model

import android.graphics.Bitmap
import com.bralerix.model.CustomTheme2
import com.quaberia.diy.theme.create.model.DiyThemeLockGroup

/**
 * A finished DIY theme on its way to being saved: the theme, its background images, which parts
 * are locked behind a rewarded video, and the types already unlocked ("0,2").
 */
class DiyCompleteTheme {
    var theme: CustomTheme2? = null
    var unlockedTypes: String = ""
    var imageBitmap: Bitmap? = null
    var adjustImageBitmap: Bitmap? = null
    var lockGroup: DiyThemeLockGroup? = null
    var buttonThumbUrl: String? = null
    private var defaultBitmap: Bitmap? = null

    fun setDefaultImageBitmap(bitmap: Bitmap?) {
        defaultBitmap = bitmap
    }

    fun getDefaultImageBitmap() = defaultBitmap

    /** Copies, so the next screen owns its images. */
    fun createImageBitmap() = imageBitmap?.let { it.copy(it.config ?: Bitmap.Config.ARGB_8888, false) }

    fun createAdjustImageBitmap() = adjustImageBitmap?.let { it.copy(it.config ?: Bitmap.Config.ARGB_8888, false) }
}
