package launch

import android.os.Bundle

/**
 * The extras the keyboard's panel was opened with from outside (a guide or a link): while they are
 * set, the toolbar entries work even on a locked keyboard.
 */
object FunLaunchExtras {
    var extras: Bundle? = null

    fun isEnabled(): Boolean = extras != null
}
