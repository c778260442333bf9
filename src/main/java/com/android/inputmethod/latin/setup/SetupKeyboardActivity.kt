/*
 * Guides the user through enabling this keyboard in system input settings and then selecting it as
 * the current input method, with a bottom dialog fragment as the prompt. determineSetupStepNumber
 * maps the system state to stage 1, 2 or 3. onCreate shows the dialog for that stage, and each
 * later onResume compares the stored stage with a fresh one to advance, re-prompt or finish.
 * Dialog button results open settings or the keyboard picker, with a tip shown on top. While
 * settings are open, PollingHandler checks every 200 ms until the keyboard is enabled, then brings
 * this activity back.
 */
package com.android.inputmethod.latin.setup

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.bralerix.app.ad.AdCoverManager
import com.bralerix.app.track.TrackSpec
import com.bralerix.ui.ChooseKeyboardActivity
import com.bralerix.ui.dialog.setup.BottomSetUpDialogFragment
import com.bralerix.ui.dialog.setup.SetupDialogListener
import com.bralerix.ui.dialog.setup.SetupReportHelper
import com.bralerix.widget.RTLSetupView
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import ads.AdSlot
import helper.ImeUtils
import helper.WeakActivityHandler
import app.util.applySecureFlag
import ml.ThemeResolver
import track.TrackSpecBundles
import settings.SearchHistoryStore
import service.ServiceLocator
import service.ServiceType
import setup.SetupFlow
import util.system.DensityUtils
import util.system.Logger
import analytics.Analytics
import yj.InputMethodChecker
import tracking.SetupTracker
import event.EventMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SetupKeyboardActivity : AppCompatActivity(), SetupDialogListener {
    /**
     * Last computed stage: 1 means not enabled, 2 means enabled but not selected, 3 means enabled
     * and selected. checkStep reads it as the previous stage before overwriting it.
     */
    private var stepNumber = 0
    /**
     * Created in trig only when the InputMethodManager service is available, so every use goes
     * through ?. and does nothing when it is null.
     */
    private var handler: PollingHandler? = null

    private var finishAfterDialogClose: Boolean = true

    /**
     * Kept so that a later stage updates the dialog already on screen instead of stacking a second
     * one, and so that finish can dismiss it.
     */
    private var bottomSetUpDialogFragment: BottomSetUpDialogFragment? = null

    /**
     * Runs the tip display after a dialog button. Its queue is cleared in onDestroy, so no pending
     * tip runs after destruction.
     */
    private val showTipHandler = Handler(Looper.getMainLooper())

    /**
     * Filled from the launching intent's extra bundle; every analytics event and the picker's type
     * argument are built from it.
     */
    private val reportBundle = Bundle()

    /**
     * Non-null only while the stage 2 overlay is attached, which lets hideFloatTipsView remove it
     * at most once.
     */
    private var floatView: View? = null

    private val floatViewTimeoutHandler = Handler(Looper.getMainLooper())

    private var lastImeId = ""
    private var themeName = ""

    /**
     * Set in onCreate so that the onResume directly after creation skips checkStep; trig has
     * already handled the stage for that start.
     */
    private var dontFinishFirstTime = false

    /**
     * Registered as a field initializer because the result API must be registered before the
     * activity starts. The picker's result only drives the step 2 analytics check.
     */
    private val openChooseKeyboardLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            checkStep2SettingsState(result)
        }

    private val floatViewTimeoutRunnable = Runnable { hideFloatTipsView() }

    /**
     * Runs on every resume after the first. With oldStep 1, a fresh 1 re-shows the enable dialog
     * and a fresh 2 moves to the select dialog. With oldStep 2 and fresh 3, setup is complete: the
     * tips flag is cleared, completion is tracked, the activity finishes and SetupFlow is
     * notified. Every other pair finishes with a close event, for example 2 then 2 when the user
     * leaves the picker without choosing, or 1 then 3.
     */
    private fun checkStep() {
        val oldStep = stepNumber
        val step = determineSetupStepNumber(false).also {
            stepNumber = it
        }
        if (oldStep == 1 && step == 1) {
            showEnableDialog()
        } else if (oldStep == 1 && step == 2) {
            showSelectKeyboardDialog()
        } else if (oldStep == 2 && step == 3) {
            // The settings service is cast to SearchHistoryStore, so a differently typed
            // registration throws ClassCastException here.
            val settings = ServiceLocator.get(ServiceType.SERVICE_SETTING) as SearchHistoryStore
            if (settings.isShowSetupTips) {
                settings.isShowSetupTips = false
            }
            SetupTracker.trackCompleted()
            finishActivity()
            SetupFlow.onSetupFinished()
        } else {
            finishActivity()
        }
    }

    /**
     * The returned result is not inspected. Only if the keyboard is still not enabled is a step 2
     * event logged.
     */
    private fun checkStep2SettingsState(result: ActivityResult) {
        if (!InputMethodChecker.isImeEnabled(this@SetupKeyboardActivity)) {
            val builder = SetupReportHelper.createBuilder(reportBundle, this)
            Analytics.getInstance().logEvent("activate_keyboard_step2", builder.build(), 2)
        }
    }

    /**
     * Used once at startup from trig: it records the stage without checkStep's transition rules
     * and shows the dialog for stage 1 or 2.
     */
    private fun checkStepAndDoActivate() {
        stepNumber = determineSetupStepNumber(false)
        doActivate()
    }

    /**
     * slowWay selects ImeUtils.isImeEnabledFully over isImeEnabledQuick; callers in this class
     * pass false. Returning 2 cancels polling because the enable check it waits for has already
     * passed.
     */
    private fun determineSetupStepNumber(slowWay: Boolean): Int {
        val imm =
            ContextCompat.getSystemService(this@SetupKeyboardActivity, InputMethodManager::class.java)
        if (slowWay) {
            if (!ImeUtils.isImeEnabledFully(this@SetupKeyboardActivity, imm)) {
                return 1
            }
        } else {
            if (!ImeUtils.isImeEnabledQuick(this@SetupKeyboardActivity, imm)) {
                return 1
            }
        }
        if (!ImeUtils.isImeSelected(this@SetupKeyboardActivity, imm)) {
            handler?.cancelPolling()
            return 2
        }
        return 3
    }

    /**
     * For stage 3 no dialog is shown.
     */
    private fun doActivate() {
        when (stepNumber) {
            1 -> showEnableDialog()
            2 -> showSelectKeyboardDialog()
            else -> {
            }
        }
    }

    /**
     * Programmatic exits go through here, so a close event is logged and the result is set before
     * finish runs.
     */
    private fun finishActivity() {
        reportClose()
        setResultIntent()
        finish()
    }

    /**
     * Stores an empty string when ImeUtils reports no current IME.
     */
    private fun getLastImeId() {
        val imm = ContextCompat.getSystemService(this, InputMethodManager::class.java);
        lastImeId = ImeUtils.getCurrentImeId(this, imm) ?: ""
    }

    /**
     * Can be called repeatedly: it acts only while floatView is non-null, nulls the field
     * afterwards, and logs instead of throwing if the window manager rejects the removal.
     */
    private fun hideFloatTipsView() {
        floatView?.let {
            try {
                windowManager.removeView(it)
            } catch (e: Exception) {
                Logger.logThrowable(e)
            }
            floatView = null
        }
    }

    /**
     * Tied to this activity's lifecycle under the request key "request_code_setup". "result_step1"
     * starts enabling and "result_step2" starts selection, each also logging a click. A missing or
     * unknown code falls through to finishActivity and ends setup.
     */
    private fun initFragmentListener() {
        supportFragmentManager.setFragmentResultListener(
            "request_code_setup",
            this
        ) { _, result ->
            result.getString("result_code_setup")?.also { code ->
                when (code) {
                    "result_step1" -> {
                        startStepOne()
                        reportButtonClick()
                        return@setFragmentResultListener
                    }
                    "result_step2" -> {
                        startStepTwo()
                        reportButtonClick()
                        return@setFragmentResultListener
                    }
                }
            }
            finishActivity()
        }
    }

    /**
     * Passes source "yellowbar" and the report type, or "0" when reportBundle has none, and
     * forwards any theme bundle from the launch intent.
     */
    private fun invokeInputMethodPicker() {
        val intent = ChooseKeyboardActivity.newIntent(
            this,
            "yellowbar",
            reportBundle.getString("type") ?: "0"
        )
        this.intent.getBundleExtra(KEY_EXTRA_THEME_BUNDLE)?.let {
            intent.putExtra(KEY_EXTRA_THEME_BUNDLE, it)
        }
        openChooseKeyboardLauncher.launch(intent)
    }

    /**
     * Polling starts right after settings open, so enabling is noticed while the user is still on
     * the settings screen.
     */
    private fun invokeInputSettings() {
        InputMethodChecker.openInputSettings(this)
        handler?.schedulePolling()
    }

    /**
     * reportBundle is filled before trig, so the first dialog's events carry the launch extras.
     * dontFinishFirstTime is set before the first onResume, so that resume does not rerun
     * checkStep.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        window.run {
            setBackgroundDrawableResource(R.color.transparent)
            clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )
            addFlags(
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            )
            statusBarColor = ContextCompat.getColor(this@SetupKeyboardActivity, R.color.transparent)
        }
        super.onCreate(savedInstanceState)
        window.applySecureFlag()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        window.decorView.setBackgroundColor(Color.TRANSPARENT)

        // A missing or empty extra leaves reportBundle empty.
        intent?.getBundleExtra(KEY_EXTRA_BUNDLE)?.also { bundle ->
            if (bundle.isEmpty.not()) {
                reportBundle.putAll(bundle)
            }
        }
        dontFinishFirstTime = true
        getLastImeId()
        trig()
        initFragmentListener()
        AdCoverManager.preload()
    }

    /**
     * Only tip callbacks are removed here; polling is cancelled in finish.
     */
    override fun onDestroy() {
        super.onDestroy()
        showTipHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Overridden so that every finish, including the default back press, cancels polling,
     * dismisses a visible setup dialog and releases the ad cover first.
     */
    override fun finish() {
        handler?.cancelPolling()
        bottomSetUpDialogFragment?.takeIf {
            it.isDialogShowing // 检查DialogFragment是否正在显示
        }?.also {
            it.dismiss() // 关闭DialogFragment
        }
        AdCoverManager.release()
        super.finish()
    }

    /**
     * Delivered on the main thread only between onStart and onStop; a keyboard-activated event
     * removes the stage 2 overlay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventMsg: EventMessage) {
        if (eventMsg.type == EventMessage.EventType.KEYBOARD_ACTIVED) {
            hideFloatTipsView()
        }
    }

    /**
     * Any overlay from the previous stage is removed on return before the stage is rechecked.
     */
    override fun onResume() {
        super.onResume()
        AdSlot.SETUP.show(this@SetupKeyboardActivity)
        hideFloatTipsView()
        if (dontFinishFirstTime) {
            dontFinishFirstTime = false
        } else {
            checkStep()
        }
    }

    override fun onSetUpDialogShow() {
        reportShowSetupDialog()
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so events arrive only while the activity is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        hideFloatTipsView()
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Sets the same success result as finishActivity but logs no close event.
     */
    override fun onBackPressed() {
        setResultIntent()
        super.onBackPressed()
    }

    private fun reportButtonClick() {
        val builder = SetupReportHelper.createBuilder(reportBundle, this)
        Analytics.getInstance().logEvent("activate_popup_button_click", builder.build(), 2)
    }

    private fun reportClose() {
        val builder = SetupReportHelper.createBuilder(reportBundle, this)
        Analytics.getInstance().logEvent("activate_popup_close", builder.build(), 2)
    }

    private fun reportEvent() {
        val builder = SetupReportHelper.createBuilder(reportBundle, this)
        Analytics.getInstance().logEvent("activate_keyboard_step1", builder.build(), 2)
    }

    private fun reportShowSetupDialog() {
        val builder = SetupReportHelper.createBuilder(reportBundle, this)
        Analytics.getInstance().logEvent("activate_popup_show", builder.build(), 2)
    }

    /**
     * Always RESULT_OK with HAS_SETUP_KEYBOARD true, whatever the current stage.
     */
    private fun setResultIntent() {
        val data = Intent()
        data.putExtra(HAS_SETUP_KEYBOARD, true)
        setResult(RESULT_OK, data)
    }

    /**
     * A visible dialog is switched to stage 1 in place. Otherwise a new stage 1 dialog is shown,
     * allowing state loss so it can appear even after state is saved.
     */
    private fun showEnableDialog() {
        if (bottomSetUpDialogFragment != null && bottomSetUpDialogFragment!!.isDialogShowing) {
            bottomSetUpDialogFragment?.updateUi(1)
            return
        }
        bottomSetUpDialogFragment = BottomSetUpDialogFragment.newInstance(1, themeName)
        bottomSetUpDialogFragment?.showAllowingStateLoss(supportFragmentManager, "BottomSetUpDialog")
    }

    /**
     * Stage 1 opens SetupFloatTipsActivity. Stage 2 adds a full-width, 78 dp tall, non-focusable
     * bar at the bottom with an animated hand. The bar is removed after 7000 ms, or earlier by the
     * callers of hideFloatTipsView. Other values do nothing.
     */
    private fun showFloatTipsView(stepNumber: Int) {
        when (stepNumber) {
            1 -> {
                startActivity(
                    Intent(this@SetupKeyboardActivity, SetupFloatTipsActivity::class.java)
                )
            }
            2 -> {
                val wlp = WindowManager.LayoutParams()
                wlp.type = WindowManager.LayoutParams.TYPE_TOAST
                wlp.format = PixelFormat.RGBA_8888
                wlp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                wlp.x = 0
                wlp.y = 0
                wlp.width = WindowManager.LayoutParams.MATCH_PARENT
                wlp.height = DensityUtils.dpToPx(this, 78f)
                wlp.gravity = Gravity.BOTTOM
                val wm = windowManager
                floatView = null

                floatView = layoutInflater.inflate(R.layout.setup_settings_tips, null)

                floatView?.run {
                    (findViewById<View>(R.id.privacy_tips)).visibility = View.GONE
                    (findViewById<View>(R.id.container)).setBackgroundColor(
                        ContextCompat.getColor(
                            this@SetupKeyboardActivity,
                            R.color.app_main_color
                        )
                    )
                    (findViewById<View>(R.id.v_setup_animation) as RTLSetupView).run {
                        setHandBitmap(
                            BitmapFactory.decodeResource(
                                resources,
                                R.drawable.setup_hand
                            )
                        )
                        setText(getString(R.string.english_ime_name_short_with_heart))
                        setSwitchStyle(false)
                        setIconRes(R.mipmap.ic_launcher_keyboard)
                        reloadResources(ThemeResolver.isDarkTheme(applicationContext))
                        playAnimation()
                    }
                    // If adding fails, the error is logged and the timeout is never posted.
                    try {
                        wm.addView(floatView, wlp)
                    } catch (e: Exception) {
                        Logger.logThrowable(e)
                        return
                    }
                }
                floatViewTimeoutHandler.postDelayed(floatViewTimeoutRunnable, 7000L)
            }
        }
    }

    /**
     * Same reuse rule as showEnableDialog, for stage 2.
     */
    private fun showSelectKeyboardDialog() {
        if (bottomSetUpDialogFragment != null && bottomSetUpDialogFragment!!.isDialogShowing) {
            bottomSetUpDialogFragment?.updateUi(2)
            return
        }
        bottomSetUpDialogFragment = BottomSetUpDialogFragment.newInstance(2, themeName)
        bottomSetUpDialogFragment?.showAllowingStateLoss(supportFragmentManager, "BottomSetUpDialog")
    }

    private fun startStepOne() {
        finishAfterDialogClose = false
        invokeInputSettings()
        // With SHOW_FLOAT_DELAY_TIME at 0, the tip runs on the next main-loop pass after the
        // settings screen is requested.
        showTipHandler.postDelayed({ showFloatTipsView(1) }, SHOW_FLOAT_DELAY_TIME)
    }

    private fun startStepTwo() {
        finishAfterDialogClose = false
        // One posted block adds the overlay first, then launches the picker.
        showTipHandler.post {
            showFloatTipsView(2)
            invokeInputMethodPicker()
        }
    }

    /**
     * Without an InputMethodManager, no handler is created and no dialog is shown.
     */
    private fun trig() {
        val imm =
            ContextCompat.getSystemService(this, InputMethodManager::class.java)
                ?: return
        handler = PollingHandler(this, imm)
        checkStepAndDoActivate()
    }

    // Polls until the keyboard shows up as enabled in the system input settings
    private class PollingHandler(
        outerInstance: SetupKeyboardActivity,
        private val imm: InputMethodManager
    ) :
        WeakActivityHandler<SetupKeyboardActivity>(outerInstance) {
        /**
         * Each tick checks quick enablement. Once it passes, the user is returned to this activity
         * and step 1 is logged without rescheduling, so the loop stops by itself; otherwise it
         * checks again 200 ms later. A collected activity also ends the loop.
         */
        override fun handleMessage(msg: Message) {
            val activity = activity ?: return
            if (msg.what == MSG_POLLING_IME_SETTINGS) {
                if (ImeUtils.isImeEnabledQuick(activity, imm)) {
                    InputMethodChecker.backToActivity(
                        activity,
                        SetupKeyboardActivity::class.java
                    )
                    activity.reportEvent()
                } else {
                    schedulePolling()
                }
            }
        }

        /**
         * Removes the pending tick, ending the loop.
         */
        fun cancelPolling() {
            removeMessages(MSG_POLLING_IME_SETTINGS)
        }

        fun schedulePolling() {
            sendMessageDelayed(
                obtainMessage(MSG_POLLING_IME_SETTINGS),
                IME_SETTINGS_POLLING_INTERVAL
            )
        }

    }

    companion object {
        private const val KEY_EXTRA_BUNDLE = "extra_bundle"
        private const val KEY_EXTRA_FROM_WARNING_BAR = "extra_warning_bar"
        /**
         * Read from this activity's intent and forwarded unchanged to the picker intent.
         */
        const val KEY_EXTRA_THEME_BUNDLE = "extra_theme_bundle"
        private const val IME_SETTINGS_POLLING_INTERVAL = 200L
        private const val MSG_POLLING_IME_SETTINGS = 0
        /**
         * Result extra key; setResultIntent always sets it to true.
         */
        const val HAS_SETUP_KEYBOARD = "setup_keyboard"
        private const val SHOW_FLOAT_DELAY_TIME = 0L
        private const val TAG = "SetupKeyboardActivity"

        /**
         * extra becomes reportBundle in onCreate; a non-null trackSpec is attached through
         * TrackSpecBundles.
         */
        @JvmStatic
        fun newIntent(context: Context, extra: Bundle, trackSpec: TrackSpec? = null): Intent {
            val intent = Intent(context, SetupKeyboardActivity::class.java)
            intent.putExtra(KEY_EXTRA_BUNDLE, extra)
            trackSpec?.let {
                TrackSpecBundles.putTrackSpec(intent, it)
            }
            return intent
        }
    }
}
