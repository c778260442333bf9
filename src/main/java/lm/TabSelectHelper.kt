package lm

import androidx.fragment.app.Fragment

object TabSelectHelper {
    /** Runs the action of a re-selected tab when its page is on screen. */
    fun run(fragment: Fragment, action: () -> Unit) {
        if (fragment.isResumed && fragment.view != null) action()
    }
}
