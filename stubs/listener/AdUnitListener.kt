// Stand-in for the company ad pack's callback of one ad unit's loader and presenter.
package listener

import com.kk.adpack.config.AdUnit
import model.LoadedAd

interface AdUnitListener {
    fun onLoaded(ad: LoadedAd)

    fun onLoadFailed(adUnit: AdUnit, errorMsg: String)

    fun onClosed(adUnit: AdUnit) {}

    fun onRewarded(adUnit: AdUnit) {}
}
