// Stand-in for the company ad pack's base of a loaded full-screen ad: it shows itself, and its
// state names the ad unit that is on screen.
package adwrapper

import adcallback.AdCallback
import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.kk.adpack.config.AdUnit
import model.LoadedAd

abstract class BaseAdWrapper(ad: Any, val oid: String, override val adUnit: AdUnit) : LoadedAd {

    class State(val adUnitId: String)

    val stateLiveData: LiveData<State> = MutableLiveData(State(adUnit.value))

    abstract fun setDelegateOid(delegateOid: String)

    abstract fun show(activity: Activity, callback: AdCallback)
}
