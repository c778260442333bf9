package com.bralerix.app.ad

import adlistener.AdListener

/** A placement listener that remembers whether the user earned the reward of the ad loaded last. */
open class AdListenerAdapter : AdListener {

    private var rewardEarned = false

    fun isRewardEarned(): Boolean = rewardEarned

    override fun onAdLoaded(placementId: String) {
        rewardEarned = false
    }

    override fun onUserRewarded(placementId: String) {
        rewardEarned = true
    }
}
