package track

import android.content.Intent
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.track.TrackSpec

/**
 * Carries a TrackSpec to the next screen in its intent.
 */
object TrackSpecBundles {

    private const val KEY_PAGE_NAME = "track_page_name"

    @JvmStatic
    fun putTrackSpec(intent: Intent, spec: TrackSpec) {
        intent.putExtra(KEY_PAGE_NAME, spec.pageName)
    }

    /** The unlock ways an item offers, as the report names them. */
    fun unlockListOf(lock: Lock): String = when (lock.type) {
        Lock.VIDEO -> "ad"
        Lock.VIP -> "vip"
        else -> "free"
    }
}
