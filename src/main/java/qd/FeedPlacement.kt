package qd

import com.bralerix.app.ad.AdLoader

/** The home pages' feed ad placement. */
object FeedPlacement : AdLoader("home_feed")
