package tracking

import android.content.Intent
import analytics.Analytics
import com.bralerix.app.track.TrackSpec

/** Events of a resource's page: shown, unlock clicked, unlocked, applied (to the log). */
object ThemePackTracker {
    fun trackShow(intent: Intent, spec: TrackSpec) = log("show", spec)

    fun trackUnlockClick(intent: Intent, spec: TrackSpec) = log("unlock_click", spec)

    fun trackUnlocked(intent: Intent, spec: TrackSpec) = log("unlocked", spec)

    fun trackApplied(intent: Intent, spec: TrackSpec) = log("applied", spec)

    private fun log(event: String, spec: TrackSpec) =
        Analytics.getInstance().logEvent("${spec.type}_${event}_${spec.pageName}_${spec.key}", 2)
}
