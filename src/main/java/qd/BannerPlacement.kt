package qd

import com.bralerix.app.ad.AdLoader

/** The home pages' banner ad placement. */
object BannerPlacement : AdLoader("home_banner")
