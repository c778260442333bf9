/*
 * Loads a MAX rewarded ad for the ad unit and reports it through the loader as a
 * MaxRewardedAdWrapper, or reports the SDK's failure message.
 */
package ads.applovin.loaders

import listener.AdUnitListener
import util.system.Logger
import android.app.Activity
import app.ads.RewardedAdListener
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxRewardedAd
import com.kk.adpack.config.AdUnit
import ads.rewarded.MaxRewardedAdWrapper

class RewardedAdLoader(
  oid: String,
  adUnit: AdUnit,
  adUnitListener: AdUnitListener,
) : BaseAdLoader(oid, adUnit, adUnitListener) {

  override fun load(activity: Activity) {
    Logger.debug { "Max RewardVideo load oid: ${oid} , adUnit: ${adUnit}" }

    // getInstance can return the same object for the same ad unit id, so the listener set next
    // replaces any earlier one on it.
    val rewardedAd = MaxRewardedAd.getInstance(adUnit.value, activity)
    rewardedAd.setListener(object : RewardedAdListener(oid) {
      override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        super.onAdLoadFailed(adUnitId, error)
        notifyLoadFailed(error.message ?: "")
      }

      override fun onAdLoaded(ad: MaxAd) {
        super.onAdLoaded(ad)
        notifyLoaded(MaxRewardedAdWrapper(rewardedAd, oid, adUnit))
      }
    })
    rewardedAd.loadAd()
  }

}
