/*
 * Declares one shared RewardedAdLoader bound to the placement key "sf_unlock_rw".
 */
package app.ad.placement2

import com.bralerix.app.ad.RewardedAdLoader

object UnlockRewardedPlacement : RewardedAdLoader("sf_unlock_rw")
