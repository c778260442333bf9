/*
 * Builds AppLovin MAX ad loaders for the AdProvider interface, choosing a loader class from the ad
 * unit's format code. Constructing a provider writes its config into the MaxAdRegistry singleton,
 * so the most recently built provider's options map and options listener replace earlier ones.
 * createAd always returns a loader, while createNativeAd returns a MaxNativeAdLoader2 only for the
 * codes in supportedFormats.
 */
package lorvidor

import com.kk.adpack.config.AdUnit

import listener.AdUnitListener
import adloader.AdLoader
import adloader.GenericAdLoader
import ads.applovin.loaders.BannerAdLoader
import ads.applovin.loaders.InterstitialAdLoader
import ads.applovin.loaders.MrecAdLoader
import ads.applovin.loaders.NativeAdLoader
import ads.applovin.loaders.RewardedAdLoader
import maxnative.MaxNativeAdLoader2
import ads.AdPresenter
import adprovider.AdProvider

class MaxAdProvider(maxOptions: MaxAdConfig) : AdProvider {

    init {
        MaxAdRegistry.setOptions(maxOptions.maxNativeAdOptions)
        MaxAdRegistry.setOptionsListener(maxOptions.optionsGetListener)
        // A null callback leaves any revenue listener already in the registry in place.
        if (maxOptions.revenueEventListener != null) {
            MaxAdRegistry.setRevenueListener(maxOptions.revenueEventListener)
        }
    }

    override fun getName(): String {
        return "MAX"
    }

    /**
     * Codes with no branch, for example 2 or 5, get a GenericAdLoader tagged with the name MAX.
     */
    override fun createAd(oid: String, adUnit: AdUnit, adUnitListener: AdUnitListener): AdLoader {
        return when (adUnit.format) {
            0 -> InterstitialAdLoader(oid, adUnit, adUnitListener)
            1 -> RewardedAdLoader(oid, adUnit, adUnitListener)
            4 -> BannerAdLoader(oid, adUnit, adUnitListener)
            6 -> NativeAdLoader(oid, adUnit, adUnitListener)
            7 -> MrecAdLoader(oid, adUnit, adUnitListener)
            else -> GenericAdLoader(getName(), oid, adUnit, adUnitListener)
        }
    }

    override fun createNativeAd(oid: String, adUnit: AdUnit, adUnitListener: AdUnitListener): AdPresenter? {
        // Same five codes createAd maps to specific loaders, so format 3 gives null here.
        if (!isFormatSupported(adUnit.format)) return null
        return MaxNativeAdLoader2(oid, adUnit, adUnitListener)
    }

    companion object {
        private val supportedFormats = listOf(0, 1, 4, 6, 7)

        private fun isFormatSupported(format: Int): Boolean {
            return supportedFormats.contains(format)
        }
    }

}
