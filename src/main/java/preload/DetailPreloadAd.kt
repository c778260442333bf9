package preload

import android.app.Activity
import com.bralerix.app.ad.AdLoader

/** Loads ahead the native ad of the 3D wallpaper detail page. */
object DetailPreloadAd : AdLoader("wp_detail_preload_nab") {
    fun loadAd(activity: Activity) = preload(activity)
}
