// Stand-in for the company ad pack's base loader of one ad unit: it hands the outcome to the
// ad unit's listener.
package loader

import adloader.AdLoader
import android.app.Activity
import com.kk.adpack.config.AdUnit
import listener.AdUnitListener
import model.LoadedAd

abstract class AdUnitLoader(
    val oid: String,
    val adUnit: AdUnit,
    private val adUnitListener: AdUnitListener,
) : AdLoader {

    override fun startLoad(activity: Activity) {}

    open fun notifyLoadFailed(errorMsg: String) = adUnitListener.onLoadFailed(adUnit, errorMsg)

    open fun notifyLoaded(ad: LoadedAd) = adUnitListener.onLoaded(ad)
}
