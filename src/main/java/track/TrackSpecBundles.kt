package track

import android.content.Intent
import android.os.Bundle
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.track.TrackSpec
import json.GsonProvider

/**
 * Carries a TrackSpec to the next screen in its intent.
 */
object TrackSpecBundles {

    private const val KEY_PAGE_NAME = "track_page_name"
    private const val KEY_TRACK_SPEC = "track_spec"

    @JvmStatic
    fun putTrackSpec(intent: Intent, spec: TrackSpec) {
        intent.putExtra(KEY_PAGE_NAME, spec.pageName)
    }

    @JvmStatic
    fun putTrackSpec(bundle: Bundle, spec: TrackSpec) {
        bundle.putString(KEY_TRACK_SPEC, GsonProvider.gson.toJson(spec))
    }

    @JvmStatic
    fun getTrackSpec(bundle: Bundle): TrackSpec? =
        bundle.getString(KEY_TRACK_SPEC)?.let { GsonProvider.gson.fromJson(it, TrackSpec::class.java) }

    /** The unlock ways an item offers, as the report names them. */
    fun unlockListOf(lock: Lock): String = when (lock.type) {
        Lock.VIDEO -> "ad"
        Lock.VIP -> "vip"
        else -> "free"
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
