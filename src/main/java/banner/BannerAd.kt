package banner

import com.applovin.mediation.ads.MaxAdView
import com.kk.adpack.config.AdUnit
import model.LoadedAd

/**
 * A loaded MAX banner or MREC: its view, ready to be put into a container.
 */
class BannerAd(val view: MaxAdView, val oid: String, override val adUnit: AdUnit) : LoadedAd
