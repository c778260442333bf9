package ads

import android.app.Activity
import android.view.ViewGroup
import com.bralerix.app.ad.AdLoader
import com.bralerix.app.ad.RewardedAdLoader
import admanager.AdManager

/** The ad placements of the 3D wallpaper detail page and its sheets. */
object DetailEnterAd : AdLoader("wp_detail_enter_in")

object DetailExitAd : AdLoader("wp_detail_exit_in") {
    fun loadAd(activity: Activity) = preload(activity)
}

/** The rewarded ad that unlocks a 3D wallpaper. */
object UnlockRewardAd : RewardedAdLoader("wp_unlock_rw") {
    fun loadAd(activity: Activity) = preload(activity)

    fun isAdLoaded(): Boolean = AdManager.isLoaded(placementKey)

    /** Shows the ad when it is loaded; else wait() marks that the load's end decides, and it loads. */
    fun showOrWait(activity: Activity, wait: () -> Unit) {
        if (isAdLoaded()) {
            showAd(activity)
        } else {
            wait()
            loadAd(activity)
        }
    }
}

object UnlockDialogAd : AdLoader("wp_unlock_nab") {
    fun loadAd(container: ViewGroup, activity: Activity) = load(container, activity)
}
