/*
 * Converts dp and sp to whole pixels with the system display metrics; toInt truncates, so 1 dp at
 * density 2.625 gives 2 px. DP only forwards to dpToPx.
 */
package viewutil

import android.content.res.Resources
import android.util.TypedValue

/**
 * dp and sp to pixels, on the screen's density.
 */
object DimenUtils {

    fun dpToPx(dp: Int): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics
    ).toInt()

    fun DP(dp: Int): Int = dpToPx(dp)

    fun spToPx(sp: Float): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().displayMetrics
    ).toInt()
}
