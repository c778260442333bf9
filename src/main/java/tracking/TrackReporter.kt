package tracking

import analytics.Analytics
import analytics.AnalyticsEvent
import com.bralerix.app.track.TrackSpec

/** Reports a page action ("<page>_<action>") with the page the user came from. */
object TrackReporter {

    fun report(pageId: String, action: String, trackSpec: TrackSpec) {
        Analytics.getInstance().logEvent("${pageId}_$action", AnalyticsEvent.create().put("from", trackSpec.pageName).build(), 2)
    }

    /** The spec of a screen opened from the keyboard's cool-font board. */
    fun buildTrackSpec(): TrackSpec = TrackSpec.fromPage("keyboard_zallerio")
}
