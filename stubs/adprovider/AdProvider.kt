// Stand-in for the company ad pack's provider contract (one ad network).
package adprovider

import adloader.AdLoader
import ads.AdPresenter
import com.kk.adpack.config.AdUnit
import listener.AdUnitListener

interface AdProvider {
    fun getName(): String

    fun createAd(oid: String, adUnit: AdUnit, adUnitListener: AdUnitListener): AdLoader

    fun createNativeAd(oid: String, adUnit: AdUnit, adUnitListener: AdUnitListener): AdPresenter?
}
