/*
 * Contract that decides whether a loaded ad unit is dispatched right away.
 */
package app.ad.strategy

import com.kk.adpack.config.AdUnit

interface AdLoadStrategy {
    fun shouldDispatchAdLoaded(loadedAdUnit: AdUnit, loadingAdUnits: List<AdUnit>): Boolean

    fun onLoadStart() {}
}
