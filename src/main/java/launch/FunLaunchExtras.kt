package launch

import android.os.Bundle

/** The extras the fun panel was last opened with: they pick the type it shows. */
object FunLaunchExtras {
    var extras: Bundle? = null
}
