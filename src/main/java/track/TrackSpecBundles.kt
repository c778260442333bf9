package track

import android.content.Intent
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
}
