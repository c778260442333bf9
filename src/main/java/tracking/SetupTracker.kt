package tracking

import analytics.Analytics

/**
 * Records that the user finished setting the keyboard up (enabled and selected).
 */
object SetupTracker {

    @JvmStatic
    fun trackCompleted() {
        Analytics.getInstance().logEvent("setup_completed", 2)
    }
}
