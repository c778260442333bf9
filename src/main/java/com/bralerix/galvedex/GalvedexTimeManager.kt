/*
 * Runs the reward countdown for the partner page. initTimeParams converts seconds to milliseconds
 * and starts a RewardCountDownTimer. That timer sends each tick to updateTick, which stores the
 * remaining time and shows whole seconds, and sends its finish to onReward, which shows the finish
 * view and posts true to reward. As a lifecycle observer it cancels the timer on pause and
 * rebuilds it from the stored remaining time on resume, except while setExitDialogShow(true) holds
 * it paused. mTime is the shared state: above zero means a reward is still pending.
 */
package com.bralerix.galvedex

import android.os.CountDownTimer
import android.util.Log
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralerix.widget.setGone
import com.bralerix.widget.setVisible
import com.synovik.inputmethod.databinding.ActivityPartnerWebPageBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import util.system.Logger

class GalvedexTimeManager(
    private val mBinding: ActivityPartnerWebPageBinding
): LifecycleEventObserver {

    private val TAG = "GalvedexTimeManager"

    /**
     * Milliseconds left as of the last tick. It stays 0 until updateTick first runs and returns to
     * 0 after the reward.
     */
    private var mTime: Long = 0

    /**
     * While true, ON_RESUME does not restart the countdown.
     */
    private var showExitDialog: Boolean = false
    private var isShownExit: Boolean = false
    private var mOnTicking: Boolean = false

    private val _reward = MutableLiveData<Boolean>()
    val reward: LiveData<Boolean> = _reward

    private val interval = 1000L

    var rewardTime: Long = 0
    var requestCode: Int = 0
    var oid: String? = null

    private var mTimer: CountDownTimer? = null

    /**
     * The timer is dropped so the next start builds a new one from mTime. For example, a 30,000 ms
     * countdown paused at 12,000 ms resumes as a 12,000 ms timer.
     */
    private fun onPause() {
        mTimer?.cancel()
        mTimer = null
        mOnTicking = false
    }

    private fun onResume() {
        // The flag stops a second timer while one is running, and mTime of 0 means there is
        // nothing left to resume.
        if (!mOnTicking && mTime > 0) {
            startCountDown(mTime)
        }
    }

    fun onReward() {
        mBinding.tvCountDown.setGone()
        mBinding.llGalvedexFinish.setVisible()
        _reward.value = true
        // Zeroing mTime stops later resumes and makes canShowRewardExit return false.
        mTime = 0
        mOnTicking = false
    }

    private fun startCountDown(time: Long) {
        if (time > 0) {
            // A timer is built only when none exists, and onPause clears it beforehand.
            if (mTimer == null) {
                mTimer = RewardCountDownTimer(time, this, interval)
            }
            mTimer?.start()
            mOnTicking = true
        }
    }

    fun updateTick(time: Long) {
        val context = mBinding.tvCountDown.context
        mTime = time
        // Integer division drops the remainder, so 12,999 ms displays as 12.
        mBinding.tvCountDown.text = String.format(context.getString(R.string.galvedex_count_down), (time / 1000).toInt())
        if (mBinding.tvCountDown.visibility == View.GONE) {
            mBinding.tvCountDown.setVisible()
        }
    }

    // The exit prompt is offered only once, and only while the countdown is still running
    fun canShowRewardExit() = if (mTime > 0 && !isShownExit) {
        isShownExit = true
        true
    } else false

    fun initTimeParams(requestCode: Int, rewardTime: Int, oid: String?) {
        this.requestCode = requestCode
        // A rewardTime of 30 gives 30,000 ms, and zero or less starts no countdown.
        this.rewardTime = rewardTime * 1000L
        this.oid = oid
        if (Logger.loggable) {
            Log.d(TAG, "requestCode=$requestCode, rewardTime=$rewardTime, oid=$oid")
        }
        startCountDown(this.rewardTime)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                if (!showExitDialog) {
                    onResume()
                }
            }
            Lifecycle.Event.ON_PAUSE -> onPause()
            else -> {}
        }
    }

    fun setExitDialogShow(show: Boolean) {
        showExitDialog = show
        if (showExitDialog) {
            // Pausing cancels the timer but keeps mTime, so hiding the dialog resumes from where
            // it stopped.
            onPause()
        } else {
            onResume()
        }
    }
}
