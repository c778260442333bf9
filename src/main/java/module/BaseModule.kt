package module

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import modules.BoardModule

/**
 * A board module under the names its Kotlin boards use: the board system drives it as a
 * BoardModule (onCreate, onCreateView, onDestroy), which reach onAttach, createView and onRelease.
 */
abstract class BaseModule : BoardModule() {

    /** The view that createView made, until the board is released. */
    var rootView: View? = null
        private set

    abstract fun createView(parent: ViewGroup): View

    open fun onAttach(config: Intent?) {
    }

    open fun onRelease() {
    }

    open fun isShown(): Boolean = false

    final override fun onCreate(intent: Intent) {
        onAttach(intent)
    }

    final override fun onCreateView(parent: ViewGroup): View = createView(parent).also { rootView = it }

    final override fun onDestroy() {
        onRelease()
        rootView = null
    }

    final override fun isActive(): Boolean = isShown()
}
