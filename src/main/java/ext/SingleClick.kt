package ext

import android.os.SystemClock
import android.view.View

/** A click listener that lets through one click in 500 ms, so a double tap opens one screen. */
fun View.setOnSingleClickListener(listener: (View) -> Unit) {
    var last: Long? = null
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (last == null || now - last!! >= 500) {
            last = now
            listener(it)
        }
    }
}
