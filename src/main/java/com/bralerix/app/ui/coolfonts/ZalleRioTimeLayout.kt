/*
 * A text view that counts down to zero and redraws minutes and seconds each second. It hides
 * itself when the time runs out, when cancelled, or when a lifecycle it is registered with is
 * destroyed.
 */
package com.bralerix.app.ui.coolfonts

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** The limited-time unlock countdown (mm:ss); shown while it runs, stopped with its lifecycle. */
class ZalleRioTimeLayout(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs),
    DefaultLifecycleObserver {
    private var timer: CountDownTimer? = null

    fun startCountDownTime(millis: Long) {
        // Cancelling first means a restart replaces a running countdown instead of running two.
        timer?.cancel()
        visibility = VISIBLE
        show(millis)
        timer = object : CountDownTimer(millis, 1000L) {
            override fun onTick(millisUntilFinished: Long) = show(millisUntilFinished)

            override fun onFinish() = cancelCountDownTime()
        }.start()
    }

    fun cancelCountDownTime() {
        timer?.cancel()
        timer = null
        visibility = GONE
    }

    private fun show(millis: Long) {
        // Rounds up so that a partial second still counts: 61,500 ms gives 62 s, shown as 1 and 2.
        val seconds = (millis + 999) / 1000
        text = context.getString(R.string.font_home_limit_time, seconds / 60, seconds % 60)
    }

    override fun onDestroy(owner: LifecycleOwner) = cancelCountDownTime()
}
