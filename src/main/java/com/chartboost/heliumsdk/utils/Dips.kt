/*
 * Converts integer lengths between dips and pixels using the Context's display density, rounding
 * to the nearest whole number.
 */
package com.chartboost.heliumsdk.utils

import android.content.Context
import kotlin.math.roundToInt

object Dips {
    private fun getDensity(context: Context) = context.resources.displayMetrics.density

    fun dipsToPixelsInt(length: Int, context: Context): Int {
        return (length * getDensity(context)).roundToInt()
    }

    fun pixelsToIntDips(length: Int, context: Context): Int {
        val density = getDensity(context)
        // A zero density returns 0 rather than dividing by zero; for example, 15 pixels at density
        // 2.0 gives 7.5, which rounds to 8.
        return if (density == 0f) 0 else (length / density).roundToInt()
    }
}
