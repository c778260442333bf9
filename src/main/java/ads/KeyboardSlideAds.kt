package ads

import android.app.Activity
import android.view.ViewGroup
import com.bralerix.app.ad.AdLoader
import com.bralerix.app.ad.NativeAdLoader

/** The native ad under the keyboard slide page. */
object KeyboardDetailNativeAd : NativeAdLoader("kb_detail_nab") {
    /** Puts a freshly loaded ad into adContainer; refresh is the only mode the page uses. */
    fun loadNativeAd(adContainer: ViewGroup, activity: Activity, refresh: Boolean) = load(adContainer, activity)
}

/** The interstitial of the keyboard slide page. */
object SlideInterstitialAd : AdLoader("kb_slide_int") {
    fun load(activity: Activity) = preload(activity)
}

/** The interstitial shown when the keyboard slide page is left. */
object TThemeUtils : AdLoader("kb_slide_exit_int") {
    fun load(activity: Activity) = preload(activity)

    fun show(activity: Activity) = showAd(activity)
}
