/*
 * Loads a MAX native ad rendered into a layout chosen by oid and ad style. load looks up view
 * options in MaxAdRegistry and maps their view ids onto a MaxNativeAdViewBinder. It then builds
 * the view and a MaxNativeAdLoader on the application context and starts loading into that view.
 * NativeAdListener detaches itself on the first load result, then reports a MaxNativeAdWrapper or
 * a failure. Clicks and expiry are only logged.
 */
package ads.applovin.loaders

import listener.AdUnitListener
import util.system.Logger
import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.kk.adpack.config.AdUnit
import nativead.MaxNativeAdWrapper
import lorvidor.MaxAdRegistry

class NativeAdLoader(
  oid: String,
  adUnit: AdUnit,
  adUnitListener: AdUnitListener,
) : BaseAdLoader(oid, adUnit, adUnitListener) {

  override fun load(activity: Activity) {
    val adStyle = adUnit.style
    val viewBinding = MaxAdRegistry.findOptions(oid, adStyle)
    Logger.debug { "MAXNativeLoader oid = ${oid} , adStyle: $adStyle" }
    // With no registered options, the load ends here as a failure. Because that goes through
    // notifyLoadFailed, the loading mark set by startLoad is cleared too.
    viewBinding ?: return reportMissingOptions()

    // Each id from the registered binding names a view inside layoutId that the SDK fills with the
    // matching asset, such as the title text or the media content.
    val nativeAdViewBinder = viewBinding.binding.run {
      MaxNativeAdViewBinder.Builder(layoutId)
        .setTitleTextViewId(titleId)
        .setBodyTextViewId(descriptionId)
        .setIconImageViewId(iconId)
        .setMediaContentViewGroupId(mediaViewId)
        .setCallToActionButtonId(callToActionId)
        .setAdvertiserTextViewId(advertiserId)
        .setOptionsContentViewGroupId(optionsViewId)
        .build()
    }
    val nativeAdView = MaxNativeAdView(nativeAdViewBinder, activity.applicationContext)
    val nativeAdLoader = MaxNativeAdLoader(adUnit.value, activity.applicationContext)

    nativeAdLoader.setNativeAdListener(NativeAdListener(nativeAdLoader, this))
    nativeAdLoader.loadAd(nativeAdView)
  }

  private class NativeAdListener(
    private val nativeLoader: MaxNativeAdLoader,
    private val adLoader: NativeAdLoader,
  ) : MaxNativeAdListener() {

    override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, maxAd: MaxAd) {
      nativeLoader.setNativeAdListener(null)

      // A null view from the SDK is treated as a failed load, so this callback ends in a result
      // either way.
      nativeAdView?.run {
        val ad = MaxNativeAdWrapper(this, nativeLoader, maxAd, adLoader.oid, adLoader.adUnit)
        adLoader.notifyLoaded(ad)
      } ?: adLoader.notifyLoadFailed("nativeAdView returned from AppLovin is null!")
    }

    override fun onNativeAdClicked(maxAd: MaxAd) {
      super.onNativeAdClicked(maxAd)
      Logger.info(NativeClickLog(adLoader))
    }

    override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
      nativeLoader.setNativeAdListener(null)

      val errorMessage = error.message
      adLoader.notifyLoadFailed(errorMessage ?: "")
    }

    override fun onNativeAdExpired(max: MaxAd) {
      super.onNativeAdExpired(max)
      Logger.info(NativeExpiredLog(adLoader))
    }

    /**
     * The log text is built inside invoke; NativeExpiredLog does the same for expiry.
     */
    private class NativeClickLog(
      private val adLoader: NativeAdLoader,
    ) : () -> String {
      override fun invoke(): String {
        return kotlin.run {
          "${adLoader.oid}, MAXNativeLoader, onNativeAdClicked() "
        }
      }
    }

    private class NativeExpiredLog(
      private val adLoader: NativeAdLoader,
    ) : () -> String {
      override fun invoke(): String {
        return kotlin.run {
          "${adLoader.oid}, MAXNativeLoader, onNativeAdExpired() "
        }
      }
    }

  }

  private fun reportMissingOptions() {
    notifyLoadFailed("Max: ${oid}, options must be configured")
  }
}
