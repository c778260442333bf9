package qd

import com.bralerix.app.ad.AdLoader

/** The home pages' reward ad placement. */
object RewardPlacement : AdLoader("home_reward")
