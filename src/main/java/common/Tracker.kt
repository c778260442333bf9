package common

import android.util.Log

/**
 * Whether the widget runtime has started in this process, and a log of widget events.
 */
object Tracker {

    @Volatile
    private var initialized = false

    fun isInitialized(): Boolean = initialized

    fun markInitialized() {
        initialized = true
    }

    fun onPinRequested() {
        Log.i("Tracker", "widget pin requested")
    }

    fun onAllWidgetsRemoved() {
        Log.i("Tracker", "all widgets removed")
    }

    fun onInstanceAdded(count: Int) {
        Log.i("Tracker", "status widget added, $count before")
    }

    fun onInstanceRemoved(count: Int) {
        Log.i("Tracker", "status widget removed, $count left")
    }
}
