package track

import android.content.Intent
import android.os.Bundle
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

    /** The spec a screen was given in its arguments: a blank one when they hold none. */
    @JvmStatic
    fun fromBundle(bundle: Bundle): TrackSpec = TrackSpec().apply {
        pageName = bundle.getString(KEY_PAGE_NAME) ?: ""
    }

    /** The spec that an intent carries (its page name). */
    @JvmStatic
    fun fromIntent(intent: Intent): TrackSpec = TrackSpec().apply {
        pageName = intent.getStringExtra(KEY_PAGE_NAME) ?: ""
    }

    /** The spec, marked with the lock type its resource was unlocked by. */
    @JvmStatic
    fun withLock(spec: TrackSpec, type: Int): TrackSpec = spec.apply { tp = type.toString() }
}
