/*
 * Loads a MAX interstitial for the ad unit and, on success, hands it to the loader's listener
 * wrapped in MaxInterstitialAdWrapper. A failure passes on the SDK's message, or an empty string
 * when there is none. Besides the load listener, the revenue and request callbacks are routed to
 * debug logging through small companion classes.
 */
package ads.applovin.loaders

import listener.AdUnitListener
import util.system.Logger
import android.app.Activity
import app.ads.RewardedAdListener
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRequestListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.kk.adpack.config.AdUnit
import interstitial.MaxInterstitialAdWrapper

class InterstitialAdLoader(
  oid: String,
  adUnit: AdUnit,
  adUnitListener: AdUnitListener,
) : BaseAdLoader(oid, adUnit, adUnitListener) {

  override fun load(activity: Activity) {
    val interstitialAd = MaxInterstitialAd(adUnit.value, activity)
    // RewardedAdListener is used for this interstitial too; its oid is the loader's oid.
    interstitialAd.setListener(object : RewardedAdListener(oid) {
      override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        super.onAdLoadFailed(adUnitId, error)
        notifyLoadFailed(error.message ?: "")
      }

      override fun onAdLoaded(ad: MaxAd) {
        super.onAdLoaded(ad)
        notifyLoaded(MaxInterstitialAdWrapper(interstitialAd, oid, adUnit))
      }
    })
    // Inside these SAM lambdas, this is the InterstitialAdLoader, which the log objects keep so
    // they can read its oid.
    interstitialAd.setRevenueListener(MaxAdRevenueListener { logRevenue(this, it) })
    interstitialAd.setRequestListener(MaxAdRequestListener { logRequest(this, it) })
    // All three listeners are set before loadAd, so the callbacks of this load reach them.
    interstitialAd.loadAd()
    Logger.debug { "MAXInterLoader: realLoad(): oid: ${oid}, adUnit: ${adUnit}" }
  }

  companion object {
    private fun logRevenue(loader: InterstitialAdLoader, maxAd: MaxAd) {
      Logger.debug(InterstitialRevenueLog(loader, maxAd))
    }

    /**
     * Implements () -> String, so the log text is built inside invoke rather than when the object
     * is created; InterstitialRequestLog follows the same pattern.
     */
    private class InterstitialRevenueLog(
      private val loader: InterstitialAdLoader,
      private val maxAd: MaxAd,
    ) : () -> String {
      override fun invoke(): String {
        return kotlin.run {
          "MAXInterLoader: RevenueListener: oid: " +
            "${loader.oid}, $maxAd."
        }
      }
    }

    private fun logRequest(loader: InterstitialAdLoader, content: String) {
      Logger.debug(InterstitialRequestLog(loader, content))
    }

    private class InterstitialRequestLog(
      private val loader: InterstitialAdLoader,
      private val content: String,
    ) : () -> String {
      override fun invoke(): String {
        return kotlin.run {
          "MAXInterLoader: RequestListener: oid: " +
            "${loader.oid}, content: $content"
        }
      }
    }

  }

}
