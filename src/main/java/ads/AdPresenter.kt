/*
 * Interface for showing an ad item in an activity and inflating ad data.
 */
package ads

import android.app.Activity
import android.view.ViewGroup
import admodel.AdData
import admodel.AdItem

interface AdPresenter {

    fun tryShow(activity: Activity, ad: AdItem): Boolean
    fun inflateAd(viewGroup: ViewGroup, adData: AdData): AdData
}
