/*
 * Shared entry point for every MAX loader in this package. startLoad runs the parent's
 * bookkeeping, then refuses the load if the SDK is not initialized, the ad unit id is already
 * loading, or that id is showing. Otherwise it marks the id in LoadingIdSet and calls the
 * subclass's load. Subclasses report back through notifyLoaded or notifyLoadFailed. Their
 * overrides here clear the mark, so a new load of the same id goes ahead only after one of them
 * runs.
 */
package ads.applovin.loaders

import listener.AdUnitListener
import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.annotation.CallSuper
import loader.AdUnitLoader
import com.applovin.sdk.AppLovinSdk
import com.kk.adpack.config.AdUnit
import maxnative.MaxNativeAdLoader2
import model.LoadedAd

abstract class BaseAdLoader(
  oid: String,
  adUnit: AdUnit,
  adUnitListener: AdUnitListener,
) : AdUnitLoader(oid, adUnit, adUnitListener) {

  abstract fun load(activity: Activity)

  @CallSuper
  final override fun startLoad(activity: Activity) {
    super.startLoad(activity)

    // Refusals are not reported here but posted to the main looper, so the listener hears of them
    // after startLoad returns, on the main thread.
    if (shouldSkipLoad(activity)) return

    // The id is marked before load runs, so a second startLoad for the same id that arrives before
    // the result is turned away.
    LoadingIdSet.markLoading(adUnit.value)
    load(activity)
  }

  @CallSuper
  override fun notifyLoadFailed(errorMsg: String) {
    super.notifyLoadFailed(errorMsg)
    LoadingIdSet.clearLoading(adUnit.value)
  }

  @CallSuper
  override fun notifyLoaded(ad: LoadedAd) {
    super.notifyLoaded(ad)
    LoadingIdSet.clearLoading(adUnit.value)
  }

  private fun shouldSkipLoad(activity: Activity): Boolean {
    val initialized = isSdkInitialized(activity)
    if (!initialized) {
      mainHandler.post { reportSdkNotInitialized() }
      return true
    }

    val loading = LoadingIdSet.isLoading(adUnit.value)
    if (loading) {
      mainHandler.post { reportLoading() }
      return true
    }

    val showing = MaxNativeAdLoader2.isShowing(adUnit.value)
    if (showing) {
      mainHandler.post { reportShowing() }
      return true
    }

    return false
  }

  private fun reportSdkNotInitialized() = notifyLoadFailed("AppLovinSdk NOT Initialized")

  // Goes past the override, so a load turned away because the id is already loading leaves the
  // mark of the running one in place.
  private fun reportLoading() = super.notifyLoadFailed("${adUnit.value} is loading")

  /**
   * This report goes through the override, so clearLoading also runs for this id.
   */
  private fun reportShowing() = notifyLoadFailed("${adUnit.value} is showing")

  private fun isSdkInitialized(activity: Activity): Boolean {
    val sdk = AppLovinSdk.getInstance(activity.applicationContext)
    return sdk.isInitialized
  }

  companion object {
    private val mainHandler = Handler(Looper.getMainLooper())
  }

}
