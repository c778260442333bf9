/*
 * Holds back a loaded ad during a priority window that opens when loading starts, unless every
 * unit still loading has a strictly lower priority value. onLoadStart stamps the start of the
 * window and schedules a main-thread timer for priorityDuration. If no dispatch happens first, the
 * timer runs the callback set through setCallback. A positive dispatch decision cancels that
 * timer.
 */
package app.ad.strategy

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.kk.adpack.config.AdUnit
import logging.AdLog

class HybridLoadStrategy(private val priorityDuration: Long) : AdLoadStrategy {

    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Elapsed-realtime stamp of the last onLoadStart; while it is still 0, the window is measured
     * from boot.
     */
    private var lastLoadedTime: Long = 0

    private var callback: (() -> Unit)? = null

    override fun shouldDispatchAdLoaded(loadedAdUnit: AdUnit, loadingAdUnits: List<AdUnit>): Boolean {
        val currentTime = SystemClock.elapsedRealtime()
        val timeSinceLastLoaded = currentTime - lastLoadedTime

        // With priorityDuration 3000, a priority-2 unit that loads 1000 ms after onLoadStart while
        // a priority-5 unit is still loading gets false, and an equal priority also waits.
        val should = if (timeSinceLastLoaded < priorityDuration) {
            // 如果其他单元都优先级低，则回调，否则等待触发
            if (loadingAdUnits.isEmpty()) {
                true
            } else {
                loadingAdUnits.all { adUnit ->
                    adUnit.priority < loadedAdUnit.priority
                }
            }
        } else {
            true
        }
        if (should) {
            handler.removeCallbacks(dispatchRunnable)
        }

        AdLog.log { "HybridLoadStrategy, shouldDispatchAdLoaded(), should: $should, priorityDuration: ${priorityDuration}, loadedAdUnit: $loadedAdUnit, loadingAdUnits.size: ${loadingAdUnits.size}" }
        return should
    }

    override fun onLoadStart() {
        lastLoadedTime = SystemClock.elapsedRealtime()
        handler.removeCallbacks(dispatchRunnable)
        handler.postDelayed(dispatchRunnable, priorityDuration)
    }

    private val dispatchRunnable = Runnable { invokeCallback() }

    fun setCallback(callback: (() -> Unit)?) {
        this.callback = callback
    }

    private fun invokeCallback() {
        callback?.invoke()
    }

    companion object
}
