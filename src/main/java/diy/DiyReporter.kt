package diy

import analytics.Analytics
import analytics.AnalyticsEvent

/** Analytics of the DIY theme pages. */
class DiyReporter private constructor() {

    /** The parts the unlock page shows, e.g. "background_random_font". */
    fun reportTabs(tabs: String) {
        Analytics.getInstance().logEvent("diy_unlock_show", AnalyticsEvent.create().put("tabs", tabs).build(), 2)
    }

    companion object {
        val instance = DiyReporter()
    }
}
