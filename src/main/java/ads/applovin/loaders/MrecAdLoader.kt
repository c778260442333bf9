/*
 * Loads one MAX medium rectangle ad for the ad unit, following the banner path. A MaxAdView with
 * MREC format is built on the application context. Its listener detaches itself, then reports
 * success as a BannerAd wrapping the same view, or failure with the SDK message. The view starts
 * out hidden, with automatic refresh turned off.
 */
package ads.applovin.loaders

import listener.AdUnitListener
import android.app.Activity
import android.view.View
import app.ads.AdViewListener
import banner.BannerAd
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.kk.adpack.config.AdUnit

class MrecAdLoader(
  oid: String,
  adUnit: AdUnit,
  adUnitListener: AdUnitListener,
) : BaseAdLoader(oid, adUnit, adUnitListener) {

  override fun load(activity: Activity) {
    val adView = MaxAdView(
      adUnit.value,
      MaxAdFormat.MREC,
      activity.applicationContext,
    )
    adView.setListener(MrecListener(adView, this, oid))

    // Load the ad
    adView.loadAd()

    // Set the ad to GONE to begin with
    adView.visibility = View.GONE

    adView.stopAutoRefresh()
  }

  private class MrecListener(
    private val view: MaxAdView,
    private val loader: MrecAdLoader,
    adOid: String,
  ) : AdViewListener(adOid) {

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
      super.onAdLoadFailed(adUnitId, error)
      view.setListener(null)
      // An absent message is passed on as an empty string.
      loader.notifyLoadFailed(error.message ?: "")
    }

    override fun onAdLoaded(ad: MaxAd) {
      super.onAdLoaded(ad)
      view.setListener(null)
      loader.notifyLoaded(BannerAd(view, oid, loader.adUnit))
    }

  }
}
