package com.bralerix.app.ui.limit

import com.bralerix.app.track.TrackSpec

object LimitUnlockTracker {
    /** The spec, marked as opened from the page source. */
    fun withSource(spec: TrackSpec, source: String): TrackSpec = spec.apply { pageName = source }
}
