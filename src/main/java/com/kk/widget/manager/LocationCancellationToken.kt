/*
 * Always reports that no cancellation was requested. Registering a listener drops it and returns
 * the token of a new source that nothing cancels.
 */
package com.kk.widget.manager

import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnTokenCanceledListener

/**
 * A location request that is never cancelled.
 */
class LocationCancellationToken : CancellationToken() {

    override fun isCancellationRequested(): Boolean = false

    override fun onCanceledRequested(listener: OnTokenCanceledListener): CancellationToken =
        CancellationTokenSource().token
}
