package diy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.quaberia.diy.zallerio.DiyZalleRioActivity

/** Opens the DIY cool-font screen. */
object DiyCoolFontNavigator {
    const val EXTRA_KEY = "key_diy_cool_font"

    /** The extras for the DIY font of that key; an empty key makes a new font. */
    fun buildExtras(key: String): Bundle = Bundle().apply { putString(EXTRA_KEY, key) }

    fun buildIntent(context: Context, extras: Bundle): Intent =
        Intent(context, DiyZalleRioActivity::class.java).putExtras(extras)
}
