/*
 * Loads one AppLovin MAX banner for the configured ad unit and hands the result back through the
 * loader's notify calls. load builds a MaxAdView on the application context and attaches
 * BannerListener. On success the listener wraps that same view in a BannerAd; on failure it passes
 * on the SDK message. It detaches itself first in both cases.
 */
package ads.applovin.loaders

import listener.AdUnitListener
import android.app.Activity
import app.ads.AdViewListener
import banner.BannerAd
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.kk.adpack.config.AdUnit

class BannerAdLoader(
  oid: String,
  adUnit: AdUnit,
  adUnitListener: AdUnitListener,
) : BaseAdLoader(oid, adUnit, adUnitListener) {

  override fun load(activity: Activity) {
    val bannerView = MaxAdView(
      adUnit.value,
      MaxAdFormat.BANNER,
      activity.applicationContext,
    )
    bannerView.setListener(BannerListener(bannerView, this, oid))

    // Load the ad
    bannerView.loadAd()

    // Automatic refresh is switched off, so the view does not fetch new creatives by itself after
    // this load.
    bannerView.stopAutoRefresh()
  }

  private class BannerListener(
    private val view: MaxAdView,
    private val loader: BannerAdLoader,
    adOid: String,
  ) : AdViewListener(adOid) {

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
      super.onAdLoadFailed(adUnitId, error)
      // Detaching first means a later callback from this view cannot notify the loader a second
      // time.
      view.setListener(null)
      loader.notifyLoadFailed(error.message ?: "")
    }

    override fun onAdLoaded(ad: MaxAd) {
      super.onAdLoaded(ad)
      view.setListener(null)
      loader.notifyLoaded(BannerAd(view, oid, loader.adUnit))
    }

  }
}
