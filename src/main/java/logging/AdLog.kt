package logging

import android.util.Log
import util.system.Logger

/**
 * The ads' log, tag "AdLog". Messages are built only when they are written: log lines only when
 * the tag is loggable.
 */
object AdLog {
    private const val TAG = "AdLog"

    fun log(message: () -> String) {
        if (Logger.isLoggable(TAG)) Log.d(TAG, message())
    }

    fun info(message: () -> String) {
        Log.i(TAG, message())
    }

    fun warn(message: () -> String) {
        Log.w(TAG, message())
    }
}
