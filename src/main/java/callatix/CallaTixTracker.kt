/*
 * Reports user events for the DIY page and its preview to TrackReporter. Each method passes a
 * fixed page id, a fixed event name and the caller's TrackSpec unchanged.
 */
package callatix

import com.bralerix.app.track.TrackSpec

import tracking.TrackReporter

object CallaTixTracker {

    /**
     * Page id shared by every event here except the three preview ones, which report under their
     * own id.
     */
    private const val PAGE_ID = "diy_ins_page"

    fun trackShow(trackSpec: TrackSpec) {
        TrackReporter.report(PAGE_ID, "show", trackSpec)
    }

    fun trackRsClick(trackSpec: TrackSpec) {
        TrackReporter.report(PAGE_ID, "rs_click", trackSpec)
    }

    fun trackNextClick(trackSpec: TrackSpec) {
        TrackReporter.report(PAGE_ID, "next_click", trackSpec)
    }

    fun trackSaveClick(trackSpec: TrackSpec) {
        TrackReporter.report(PAGE_ID, "save_click", trackSpec)
    }

    fun trackDownloadClick(trackSpec: TrackSpec) {
        TrackReporter.report(PAGE_ID, "download_click", trackSpec)
    }

    fun trackApplyClick(trackSpec: TrackSpec) {
        TrackReporter.report(PAGE_ID, "apply_click", trackSpec)
    }

    /**
     * Reported as apply, a separate event name from the apply_click sent by trackApplyClick.
     */
    fun trackApply(trackSpec: TrackSpec) {
        TrackReporter.report(PAGE_ID, "apply", trackSpec)
    }

    fun trackUnlockClick(trackSpec: TrackSpec) {
        TrackReporter.report(PAGE_ID, "unlock_click", trackSpec)
    }

    /**
     * Reported as unlock, apart from the unlock_click sent by trackUnlockClick.
     */
    fun trackUnlock(trackSpec: TrackSpec) {
        TrackReporter.report(PAGE_ID, "unlock", trackSpec)
    }

    /**
     * Preview events use a second page id, written inline in each of the three methods rather than
     * as a constant.
     */
    fun trackPreviewShow(trackSpec: TrackSpec) {
        TrackReporter.report("diy_ins_preview", "show", trackSpec)
    }

    fun trackPreviewDiyClick(trackSpec: TrackSpec) {
        TrackReporter.report("diy_ins_preview", "diy_click", trackSpec)
    }

    fun trackPreviewStoryClick(trackSpec: TrackSpec) {
        TrackReporter.report("diy_ins_preview", "story_click", trackSpec)
    }

}
