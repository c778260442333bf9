/*
 * Counts down at the given interval and passes each remaining time, then the finish, to
 * GalvedexTimeManager.
 */
package com.bralerix.galvedex

import android.os.CountDownTimer

class RewardCountDownTimer(
    millisInFuture: Long,
    private val manager: GalvedexTimeManager,
    interval: Long
) : CountDownTimer(millisInFuture, interval) {

    override fun onFinish() {
        manager.onReward()
    }

    override fun onTick(millisUntilFinished: Long) {
        manager.updateTick(millisUntilFinished)
    }
}
