/*
 * Dispatches a loaded unit only when no unit still loading has an equal or higher priority value,
 * and always when nothing else is loading; there is no time limit.
 */
package app.ad.strategy

import com.kk.adpack.config.AdUnit
import logging.AdLog

object PriorityFirstStrategy : AdLoadStrategy {
    override fun shouldDispatchAdLoaded(loadedAdUnit: AdUnit, loadingAdUnits: List<AdUnit>): Boolean {
        val hasLoaded = if (loadingAdUnits.isEmpty()) {
            true
        } else {
            loadingAdUnits.all { adUnit -> adUnit.priority < loadedAdUnit.priority }
        }
        AdLog.log { "PriorityFirstStrategy, shouldDispatchAdLoaded(), hasLoaded: $hasLoaded, loadedAdUnit: $loadedAdUnit, loadingAdUnits.size: ${loadingAdUnits.size}" }
        return hasLoaded
    }
}
