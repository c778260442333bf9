package tracking

import android.content.Intent
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.track.TrackSpec
import track.TrackSpecBundles

/** Reports of the theme-pack preview, with the page that opened it (the intent's "track_page_name"). */
object ThemePackTracker {

    fun resolvePath(resType: String?): String = resType ?: "theme_pack"

    fun buildTrackSpec(path: String, item: ThemePackItem) = TrackSpec().apply {
        type = path
        key = item.key.orEmpty()
        title = item.title.orEmpty()
        unlockList = TrackSpecBundles.unlockListOf(item.lock ?: Lock())
    }

    fun reportShow(intent: Intent, spec: TrackSpec) = report("show", intent, spec)

    fun reportUnlockClick(intent: Intent, spec: TrackSpec) = report("unlock_click", intent, spec)

    private fun report(action: String, intent: Intent, spec: TrackSpec) {
        spec.pageName = intent.getStringExtra("track_page_name").orEmpty()
        TrackReporter.report("theme_pack_preview", action, spec)
    }
}
