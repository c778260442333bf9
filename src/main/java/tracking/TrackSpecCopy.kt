package tracking

import com.bralerix.app.track.TrackSpec

/**
 * Copies every field of other into this spec.
 */
fun TrackSpec.copy(other: TrackSpec) {
    pageName = other.pageName
    title = other.title
    key = other.key
    type = other.type
    unlockList = other.unlockList
    tp = other.tp
    target = other.target
}
