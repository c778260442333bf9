package nativead

import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.kk.adpack.config.AdUnit
import model.LoadedAd

/**
 * A loaded MAX native ad: its filled view, with the loader and ad it came from.
 */
class MaxNativeAdWrapper(
    val view: MaxNativeAdView,
    val loader: MaxNativeAdLoader,
    val ad: MaxAd,
    val oid: String,
    override val adUnit: AdUnit,
) : LoadedAd
