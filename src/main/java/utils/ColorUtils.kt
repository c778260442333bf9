package utils

import android.graphics.Color

object ColorUtils {
    /** A colour text such as "#RRGGBB" as red, green and blue in 0..1. */
    fun parseColor(color: String): FloatArray {
        val c = Color.parseColor(color)
        return floatArrayOf(Color.red(c) / 255f, Color.green(c) / 255f, Color.blue(c) / 255f)
    }
}
