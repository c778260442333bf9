/*
 * Sends analytics for a theme-pack page. The track methods log an event named from the spec alone.
 * The report methods first set the spec's page name from the intent, then send the action through
 * TrackReporter under "theme_pack_preview".
 */
package tracking

import android.content.Intent
import analytics.Analytics
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.track.TrackSpec
import track.TrackSpecBundles

/**
 * Events of a resource's page: shown, unlock clicked, unlocked, applied (to the log); and the reports of
 * the theme-pack preview, with the page that opened it (the intent's "track_page_name").
 */
object ThemePackTracker {
    fun trackShow(intent: Intent, spec: TrackSpec) = log("show", spec)

    fun trackUnlockClick(intent: Intent, spec: TrackSpec) = log("unlock_click", spec)

    fun trackUnlocked(intent: Intent, spec: TrackSpec) = log("unlocked", spec)

    fun trackApplied(intent: Intent, spec: TrackSpec) = log("applied", spec)

    /**
     * Joins type, event, page name and key with underscores: type "theme_pack", event "show", page
     * "home" and key "k1" give "theme_pack_show_home_k1".
     */
    private fun log(event: String, spec: TrackSpec) =
        Analytics.getInstance().logEvent("${spec.type}_${event}_${spec.pageName}_${spec.key}", 2)

    fun resolvePath(resType: String?): String = resType ?: "theme_pack"

    fun buildTrackSpec(path: String, item: ThemePackItem) = TrackSpec().apply {
        type = path
        key = item.key.orEmpty()
        title = item.title.orEmpty()
        // An item with no lock gets a new Lock, whose type then picks the unlock list.
        unlockList = TrackSpecBundles.unlockListOf(item.lock ?: Lock())
    }

    fun reportShow(intent: Intent, spec: TrackSpec) = report("show", intent, spec)

    fun reportUnlockClick(intent: Intent, spec: TrackSpec) = report("unlock_click", intent, spec)

    private fun report(action: String, intent: Intent, spec: TrackSpec) {
        // Changes the caller's spec in place; a missing extra leaves an empty page name.
        spec.pageName = intent.getStringExtra("track_page_name").orEmpty()
        TrackReporter.report("theme_pack_preview", action, spec)
    }
}
