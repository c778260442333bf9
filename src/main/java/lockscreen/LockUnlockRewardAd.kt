/*
 * Singleton rewarded ad loader bound to the lock_unlock_rw placement key.
 */
package lockscreen

import com.bralerix.app.ad.RewardedAdLoader as RewardAdLoader

object LockUnlockRewardAd : RewardAdLoader("lock_unlock_rw")
