// Stand-in for the company ad pack's facade (com.kk.adpack, not published). The placements and
// their ad units are read from assets/ad_units.json (the pack takes them from remote config). A
// load starts the provider's loader of every unit of the placement; the first unit that fills is
// kept for the placement, and when all fail the listener hears the last error.
package admanager

import adlistener.AdListener
import admodel.AdData
import admodel.AdItem
import adprovider.AdProvider
import ads.AdPresenter
import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.kk.adpack.config.AdUnit
import listener.AdUnitListener
import model.LoadedAd
import org.json.JSONObject

object AdManager {

    var provider: AdProvider? = null

    private var placements: Map<String, List<AdUnit>>? = null
    private val loaded = HashMap<String, Pair<LoadedAd, AdListener?>>()

    fun loadAd(activity: Activity, placementId: String, listener: AdListener) {
        if (placementId in loaded) return listener.onAdLoaded(placementId)
        val provider = provider
        val units = placements(activity)[placementId].orEmpty()
        if (provider == null || units.isEmpty()) {
            return listener.onAdLoadError(placementId, "no ad unit for $placementId")
        }
        var failed = 0
        val unitListener = object : AdUnitListener {
            override fun onLoaded(ad: LoadedAd) {
                if (placementId in loaded) return
                loaded[placementId] = ad to listener
                listener.onAdLoaded(placementId)
            }

            override fun onLoadFailed(adUnit: AdUnit, errorMsg: String) {
                if (++failed == units.size && placementId !in loaded) {
                    listener.onAdLoadError(placementId, errorMsg)
                }
            }
        }
        units.forEach { provider.createAd(placementId, it, unitListener).startLoad(activity) }
    }

    fun isLoaded(placementId: String): Boolean = placementId in loaded

    fun inflateAd(viewGroup: ViewGroup, placementId: String, listener: AdListener?): AdData? {
        val (ad, _) = loaded.remove(placementId) ?: return null
        return presenter(placementId, ad, listener)?.inflateAd(viewGroup, AdData(ad))
    }

    fun show(activity: Activity, placementId: String): Boolean {
        val (ad, listener) = loaded.remove(placementId) ?: return false
        return presenter(placementId, ad, listener)?.tryShow(activity, AdItem(ad)) ?: false
    }

    private fun presenter(placementId: String, ad: LoadedAd, listener: AdListener?): AdPresenter? =
        provider?.createNativeAd(placementId, ad.adUnit, object : AdUnitListener {
            override fun onLoaded(ad: LoadedAd) {}

            override fun onLoadFailed(adUnit: AdUnit, errorMsg: String) {}

            override fun onClosed(adUnit: AdUnit) {
                listener?.onAdClosed(placementId)
            }

            override fun onRewarded(adUnit: AdUnit) {
                listener?.onUserRewarded(placementId)
            }
        })

    private fun placements(context: Context): Map<String, List<AdUnit>> = placements ?: run {
        val json = JSONObject(context.assets.open("ad_units.json").bufferedReader().use { it.readText() })
        json.keys().asSequence().associateWith { key ->
            val array = json.getJSONArray(key)
            List(array.length()) { i ->
                array.getJSONObject(i).run {
                    AdUnit(getString("id"), getInt("format"), optInt("style"), optInt("priority"))
                }
            }
        }.also { placements = it }
    }
}
