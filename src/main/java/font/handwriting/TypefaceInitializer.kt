/*
 * Loads the bundled standard typeface from the app assets once, on first access, through the
 * global application context.
 */
package font.handwriting

import android.graphics.Typeface
import com.bralerix.application.AppContextHolder

internal val STANDARD_TYPEFACE: Typeface by lazy {
    Typeface.createFromAsset(
        AppContextHolder.getInstance().context.assets,
        "fonts/KHF515-LAT_RoundRound.ttf"
    )
}
