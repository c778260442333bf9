package clipboard

import analytics.Analytics

/** Reports what the user does with the clipboard. */
object ClipboardTracker {
    fun track(action: ClipboardAction) {
        Analytics.getInstance().logEvent("clipboard_" + action.name.lowercase(), 2)
    }
}
