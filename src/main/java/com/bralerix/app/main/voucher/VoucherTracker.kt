package com.bralerix.app.main.voucher

import com.bralerix.app.track.TrackSpec
import tracking.TrackReporter

/** Reports of the vouchers the user spends. */
object VoucherTracker {
    fun reportUnlock(spec: TrackSpec) = TrackReporter.report("voucher", "unlock", spec)
}
