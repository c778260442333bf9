/*
 * Fires two CallaTixTracker events and reads them back from Robolectric's captured "Analytics"
 * log. The first word of each message is the event name, and the first message carries from=home,
 * taken from the spec's pageName.
 */
package callatix

import com.bralerix.app.track.TrackSpec
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class CallaTixTrackerTest {

    @Test
    fun pageAndPreviewEventsReportUnderTheirOwnPages() {
        val spec = TrackSpec().apply { pageName = "home" }
        CallaTixTracker.trackApplyClick(spec)
        CallaTixTracker.trackPreviewStoryClick(spec)
        val events = ShadowLog.getLogsForTag("Analytics").map { it.msg.substringBefore(" ") }
        assertEquals(listOf("diy_ins_page_apply_click", "diy_ins_preview_story_click"), events)
        assertEquals(true, ShadowLog.getLogsForTag("Analytics")[0].msg.contains("from=home"))
    }
}
