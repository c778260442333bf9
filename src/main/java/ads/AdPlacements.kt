package ads

import com.bralerix.app.ad.NativeAdLoader

/** The ad placements of the store feeds. */
object AdPlacements {
    val themePackFeed = NativeAdLoader("theme_pack_feed_nab")
}
