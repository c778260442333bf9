/*
 * Lets the user try keyboard sound on a screen with a text field and a volume seek bar. The view
 * model's currentSysVolume sets the bar position, and user drags write a 0 to 1 volume back
 * through setKeyboardSoundVolume. onResume posts mShowIMERunnable to focus the field and raise the
 * soft keyboard. Back, either close icon and the Done action all go through onBackPressed, which
 * marks the screen as exiting so that a later resume finishes instead of reopening the keyboard.
 * onDestroy detaches the listeners and posts KEYBOARD_EXIT_THEME_TRY on EventBus.
 */
package com.bralerix.sound.ui

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.SeekBar
import android.widget.TextView

import androidx.lifecycle.ViewModelLazy

import base.BindingActivity

import com.bralerix.sound.ui.viewmodel.KeyboardSoundTryViewModel
import com.synovik.inputmethod.databinding.ActivityKeyboardSoundTryBinding

import ml.KeyboardTryStatus

import util.system.ConfigStore
import util.system.LoginChecker

import event.EventMessage

import org.greenrobot.eventbus.EventBus

import helper.ViewUtils

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class KeyboardSoundTryActivity : BindingActivity<ActivityKeyboardSoundTryBinding>(),
    View.OnClickListener,
    SeekBar.OnSeekBarChangeListener, TextView.OnEditorActionListener {

    /**
     * The view model is built from the activity's own store and default factory. It is created on
     * the first read of viewModel and is scoped to this activity.
     */
    private val viewModelDelegate =
        ViewModelLazy(
            KeyboardSoundTryViewModel::class,
            ViewModelStoreProvider(this),
            ViewModelFactoryProvider(this)
        )

    private val viewModel: KeyboardSoundTryViewModel get() = viewModelDelegate.value

    /**
     * Only onBackPressed sets this flag. onResume reads it so that a resume after exit has begun
     * finishes the screen rather than showing the keyboard again.
     */
    private var isExitActivity = false

    private fun bindObserves() {
        viewModel.currentSysVolume.observe(this, ObserverWrapper {
            // The LiveData carries a fraction, so the cast needs a non-null Float. For example,
            // max 100 and value 0.35 give progress 35.
            val value = it as Float
            binding.sbKeyboardSoundVolume.progress =
                (binding.sbKeyboardSoundVolume.max * value).toInt()
        })
    }

    override fun getViewBinding(): ActivityKeyboardSoundTryBinding {
        return ActivityKeyboardSoundTryBinding.inflate(layoutInflater)
    }

    override fun getPageName(): String {
        return "KeyboardSoundTryActivity"
    }

    /**
     * Sets the exit flag and KeyboardTryStatus before finish. Every close path in this screen
     * routes through here.
     */
    override fun onBackPressed() {
        isExitActivity = true
        KeyboardTryStatus.setExiting(true)
        finish()
    }

    override fun onClick(v: View?) {
        // Both icons close the screen. initState makes only one of them visible, depending on the
        // theme_recommend setting.
        when (v?.id) {
            R.id.iv_keyboard_sound_try_close -> {
                onBackPressed()
            }
            R.id.iv_keyboard_more_theme -> {
                onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindObserves()
        initState()
    }

    override fun onDestroy() {
        binding.sbKeyboardSoundVolume.setOnSeekBarChangeListener(null)
        binding.etKeyboardTrySound.setOnEditorActionListener(null)
        // Removes a show-keyboard request that is still pending, so it cannot run after the screen
        // is gone.
        binding.etKeyboardTrySound.removeCallbacks(mShowIMERunnable)
        // This event is posted on every destroy, whichever path closed the screen.
        EventBus.getDefault().post(EventMessage(EventMessage.EventType.KEYBOARD_EXIT_THEME_TRY))
        super.onDestroy()
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onBackPressed()
        }
        // Returning false leaves the action unconsumed, even after Done has started the exit.
        return false
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Progress set by code, such as the volume observer, arrives with fromUser false and is
        // ignored. This keeps the view model from being written back in a loop.
        if (!fromUser) {
            return
        }

        seekBar?.let {
            // Reverses the observer's mapping. For example, progress 50 of max 100 gives a volume
            // of 0.5.
            val volume = progress.toFloat() / it.max
            viewModel.setKeyboardSoundVolume(volume)
        }
    }

    override fun onResume() {
        super.onResume()
        // Once exit has begun, a resume must not reopen the keyboard. finish is called only if no
        // finish is already under way.
        if (isExitActivity) {
            if (!isFinishing) {
                finish()
            }
            return
        }
        if (!LoginChecker.isSoftInputShown(this, binding.etKeyboardTrySound)) {
            // Posting runs the focus and keyboard request on a later pass of the main loop, once
            // the field is attached.
            binding.etKeyboardTrySound.post(mShowIMERunnable)
        }
    }

    override fun onStart() {
        super.onStart()
        // The flag is true only between onStart and onStop, which is while the screen is visible.
        ViewUtils.setTryActivityStarted(true)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStop() {
        super.onStop()
        ViewUtils.setTryActivityStarted(false)
    }

    /**
     * Holds the theme_recommend config value read in initState. Only "1" selects the more-theme
     * icon.
     */
    private var showRecommend = "0"

    private fun initState() {
        binding.setOnClickListener(this)
        binding.etKeyboardTrySound.isFocusable = true
        binding.etKeyboardTrySound.isFocusableInTouchMode = true
        binding.sbKeyboardSoundVolume.setOnSeekBarChangeListener(this)
        binding.etKeyboardTrySound.setOnEditorActionListener(this)
        showRecommend = ConfigStore.getInstance().getString("theme_recommend")
        // Exactly one of the two icons is shown, and the hidden one is also made unclickable.
        if ("1" == showRecommend) {
            binding.ivKeyboardMoreTheme.visibility = View.VISIBLE
            binding.ivKeyboardSoundTryClose.visibility = View.GONE
            binding.ivKeyboardSoundTryClose.setClickable(false)
        } else {
            binding.ivKeyboardMoreTheme.visibility = View.GONE
            binding.ivKeyboardSoundTryClose.visibility = View.VISIBLE
            binding.ivKeyboardMoreTheme.setClickable(false)
        }
        // Touches near the seek bar are forwarded to it, centred vertically on the bar
        binding.root.setOnTouchListener { _, event ->
            val seekRect = Rect()
            // getHitRect gives the bar's bounds in its parent's coordinates. These bounds are
            // compared below with the touch position on the root.
            binding.sbKeyboardSoundVolume.getHitRect(seekRect)
            var isSeekBarTouch: Boolean

            // Accepts touches from 40 px above the bar to 40 px below it, within its horizontal
            // span. For example, a bar with top 500 and bottom 540 takes y from 460 to 580.
            if (event.y >= seekRect.top - 40 && event.y <= seekRect.bottom + 40 && event.x >= seekRect.left && event.x <= seekRect.right) {
                // The new event keeps the original timing and action. x is shifted into the bar's
                // own coordinates and y is pinned to the bar's vertical centre, so the bar reads
                // the touch as lying on its track.
                val me = MotionEvent.obtain(
                    event.downTime,
                    event.eventTime,
                    event.action,
                    event.x - seekRect.left,
                    seekRect.top + seekRect.height() / 2.0f,
                    event.metaState
                )
                isSeekBarTouch = binding.sbKeyboardSoundVolume.onTouchEvent(me)
            } else {
                isSeekBarTouch = false
            }
            // true consumes the touch. false lets the root handle it normally.
            isSeekBarTouch
        }
    }

    private val mShowIMERunnable = Runnable {
        // Focus comes first so that the soft input has a target view.
        binding.etKeyboardTrySound.requestFocus()
        LoginChecker.showSoftInput(this, binding.etKeyboardTrySound)
    }

    companion object {

        /**
         * newIntent can be called statically from Java. Both functions build the same explicit
         * intent for this screen.
         */
        @JvmStatic
        fun newIntent(context: Context): Intent {
            return createIntent(context)
        }

        fun createIntent(context: Context): Intent {
            return Intent(context, KeyboardSoundTryActivity::class.java)
        }
    }
}
