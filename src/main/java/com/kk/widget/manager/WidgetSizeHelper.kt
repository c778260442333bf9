package com.kk.widget.manager

import com.kk.widget.model.WidgetSize
import viewutil.DimenUtils

/**
 * The pixel size a widget's picture is drawn at: 2x2 cells 160x160 dp, 4x2 330x160 dp, 4x4
 * 330x330 dp.
 */
object WidgetSizeHelper {

    fun pixelSize(size: WidgetSize): Pair<Int, Int> = when (size) {
        WidgetSize.SMALL -> Pair(DimenUtils.dpToPx(160), DimenUtils.dpToPx(160))
        WidgetSize.MEDIUM -> Pair(DimenUtils.dpToPx(330), DimenUtils.dpToPx(160))
        WidgetSize.LARGE -> Pair(DimenUtils.dpToPx(330), DimenUtils.dpToPx(330))
    }
}
