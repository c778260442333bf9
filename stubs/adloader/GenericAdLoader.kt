// Stand-in for the company ad pack's loader of a format that the provider has no loader for: the
// load fails at once.
package adloader

import android.app.Activity
import com.kk.adpack.config.AdUnit
import listener.AdUnitListener
import loader.AdUnitLoader

class GenericAdLoader(
    private val providerName: String,
    oid: String,
    adUnit: AdUnit,
    adUnitListener: AdUnitListener,
) : AdUnitLoader(oid, adUnit, adUnitListener) {

    override fun startLoad(activity: Activity) {
        notifyLoadFailed("$providerName: format ${adUnit.format} is not supported")
    }
}
