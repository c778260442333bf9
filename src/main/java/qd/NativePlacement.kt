package qd

import com.bralerix.app.ad.AdLoader

/** The home pages' native ad placement. */
object NativePlacement : AdLoader("home_native")
