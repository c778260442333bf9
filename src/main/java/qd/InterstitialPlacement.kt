package qd

import com.bralerix.app.ad.AdLoader

/** The home pages' interstitial ad placement. */
object InterstitialPlacement : AdLoader("home_interstitial")
