/*
 * Stateless strategy that dispatches every loaded ad unit immediately, with no condition.
 */
package app.ad.strategy

import com.kk.adpack.config.AdUnit

object AlwaysDispatchStrategy : AdLoadStrategy {

    override fun shouldDispatchAdLoaded(
        loadedAdUnit: AdUnit, loadingAdUnits: List<AdUnit>
    ) = true
}
