package ads

import android.app.Activity
import com.bralerix.app.ad.AdLoader

/** The ad placement of the resource list pages. */
object ListPageAd : AdLoader("list_page") {
    fun load(activity: Activity) = preload(activity)
}
