package maxnative

import adcallback.AdCallback
import admodel.AdData
import admodel.AdItem
import ads.AdPresenter
import adwrapper.BaseAdWrapper
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.collection.ArraySet
import banner.BannerAd
import com.kk.adpack.config.AdUnit
import listener.AdUnitListener
import logging.AdLog
import nativead.MaxNativeAdWrapper

/**
 * Presents loaded MAX ads: a banner, MREC or native view goes into the container, a full-screen ad
 * is shown and its close and reward reach the ad unit's listener. The companion keeps the ad units
 * on screen, so that no new load of such a unit starts (BaseAdLoader).
 */
class MaxNativeAdLoader2(
    private val oid: String,
    private val adUnit: AdUnit,
    private val adUnitListener: AdUnitListener,
) : AdPresenter {

    override fun tryShow(activity: Activity, ad: AdItem): Boolean {
        val wrapper = ad.ad as? BaseAdWrapper ?: return false
        wrapper.show(activity, object : AdCallback {
            override fun onAdFailedToShow(errorMsg: String) = AdLog.warn { "$oid, Max, show failed: $errorMsg" }

            override fun onAdShowed() {}

            override fun onAdClosed() = adUnitListener.onClosed(adUnit)

            override fun onUserRewarded() = adUnitListener.onRewarded(adUnit)
        })
        return true
    }

    override fun inflateAd(viewGroup: ViewGroup, adData: AdData): AdData {
        val view = when (val ad = adData.ad) {
            is BannerAd -> ad.view
            is MaxNativeAdWrapper -> ad.view
            else -> return adData
        }
        (view.parent as? ViewGroup)?.removeView(view)
        viewGroup.removeAllViews()
        viewGroup.addView(view)
        view.visibility = View.VISIBLE
        return adData
    }

    companion object {
        private val showing = ArraySet<String>()

        fun isShowing(adUnitId: String) = showing.contains(adUnitId)

        fun onShown(state: BaseAdWrapper.State?) {
            state?.let { showing.add(it.adUnitId) }
        }

        fun onHidden(state: BaseAdWrapper.State?) {
            state?.let { showing.remove(it.adUnitId) }
        }
    }
}
