package app.ad.placement

import com.bralerix.app.ad.RewardedAdLoader as RewardAdLoader

/**
 * 广告位：DIY个性化奖励激励广告
 */
object CallaTixUnlockPlacement : RewardAdLoader("diy_ins_unlock_rw")
