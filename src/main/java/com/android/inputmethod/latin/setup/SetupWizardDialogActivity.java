/*
 * Runs the keyboard setup flow from a transparent activity: step 1 enables the input method, step
 * 2 selects it, and step 3 means done. Launches with index 1–3 first show a guide dialog whose
 * positive button calls trig. Warning-bar or gems-center launches call trig at once. trig creates
 * the polling ImeCheckHandler and runs the current step. Step 1 opens input settings plus a tips
 * activity, then polls until the method is enabled and brings this activity back. Step 2 adds a
 * bottom overlay and opens the keyboard chooser. Each later onResume goes through checkStep, which
 * moves 1→2, records completion on 2→3, or finishes on any other pair. The step 2 overlay is
 * removed on resume, on stop, on a KEYBOARD_ACTIVED event, and after 7 seconds.
 */
package com.android.inputmethod.latin.setup;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import analytics.AnalyticsEvent;

import com.bralerix.ui.ChooseKeyboardActivity;
import com.bralerix.ui.PrivacyHelper;
import com.bralerix.widget.RTLSetupView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import dialog.CommonDialog;
import dialog.DialogButton;

import helper.ImeUtils;
import helper.WeakActivityHandler;

import app.util.WindowSecureKt;

import event.EventMessage;

import ml.ThemeResolver;

import util.system.DensityUtils;
import util.system.Logger;
import util.system.PrefUtils;

import settings.SearchHistoryStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import service.ServiceType;
import service.ServiceLocator;

import analytics.Analytics;
import yj.InputMethodChecker;

import tracking.SetupTracker;

/*
 * 引导设置弹框
 */
public class SetupWizardDialogActivity extends AppCompatActivity {
    /**
     * Neither start overload sets this extra, so callers who want the gems-center path must put it
     * on the intent themselves.
     */
    public static final String EXTRA_FROM_GEMS_CENTER = "extra_gems_center";
    private static final String EXTRA_INDEX = "extra_index";
    private static final String EXTRA_FROM_WARNING_BAR = "extra_warning_bar";

    /**
     * 1, 2 or 3 selects the dialog text and analytics label; 0, the default when the extra is
     * absent, means no dialog is shown.
     */
    private int mIndex;
    private boolean mFromWarningBar;
    private boolean mGemsCenter;
    /**
     * Last result of determineSetupStepNumber, 0 until trig runs; checkStep compares the previous
     * value with a fresh one.
     */
    private int mStepNumber;
    /**
     * The dialog's dismiss listener finishes the activity only while this is true; both step
     * actions clear it, so a dismissal after activation leaves the flow running.
     */
    private boolean mFinishAfterDialogClose = true;
    private String mLastImeId;
    private CommonDialog mDialog;
    /**
     * Created in trig; invokeInputSettings calls scheduleCheck on it, so trig must run before any
     * step action.
     */
    private ImeCheckHandler mHandler;
    /**
     * Makes the first onResume after a direct trig skip checkStep; otherwise that resume would
     * compare steps before the user has acted and could finish at once.
     */
    private boolean mDontFinishFirstTime = false;
    private static final long SHOW_FLOAT_DELAY_TIME = 0;
    private Handler mShowTipHandler = new Handler();
    private Handler mFloatViewTimeoutHandler = new Handler();
    /**
     * One shared instance, so the 7-second timeout and hideFloatTipsView act on the same overlay.
     */
    private HideFloatTipsRunnable mRunnable = new HideFloatTipsRunnable();
    private View mFloatView;

    public static void start(@NonNull Context context, int index) {
        Intent intent = new Intent(context, SetupWizardDialogActivity.class);
        intent.putExtra(EXTRA_INDEX, index);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK lets this start from a non-activity context such as a service or application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * No index extra is set, so mIndex is 0 and onCreate skips the dialog; with fromWarningBar
     * false and no gems extra, onCreate starts nothing.
     */
    public static void start(@NonNull Context context, boolean fromWarningBar) {
        Intent intent = new Intent(context, SetupWizardDialogActivity.class);
        intent.putExtra(EXTRA_FROM_WARNING_BAR, fromWarningBar);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void checkStepAndDoActivate() {
        mStepNumber = determineSetupStepNumber(false);
        doActivate();
    }

    /**
     * Runs on resume after settings or the chooser. Example: step 1→2 continues to the chooser.
     * 2→3 records completion and finishes. 1→1 (user backed out) or 0→anything (no trig yet) just
     * finishes.
     */
    private void checkStep() {
        int previousStep = mStepNumber;
        mStepNumber = determineSetupStepNumber(false);
        if (previousStep == 1 && mStepNumber == 2) {
            // Either a step was skipped, or the user has just
            // finished step 1
            doStepTwo();
        } else if (previousStep == 2 && mStepNumber == 3) {
            // Warning-bar flows do not log the finish event.
            if (!mFromWarningBar) {
                AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder()
                        .put("type", InputMethodChecker.getInstance().pushEnabled ? "push" : "normal");
                Analytics.getInstance().logEvent("set_up_finish", builder.build(), 2);
            }
            // Cleared here so the setup tips are not offered again once the keyboard is selected.
            SearchHistoryStore mSettings = (SearchHistoryStore) ServiceLocator.get(ServiceType.SERVICE_SETTING);
            if (mSettings.isShowSetupTips()) {
                mSettings.setShowSetupTips(false);
            }
            SetupTracker.trackCompleted();
            finish();
        } else {
            finish();
        }
    }

    // invoked when user click OK
    private void doActivate() {
        // Step 3, or any other value, returns before the analytics below, so nothing is logged.
        if (mStepNumber == 1) {
            doStepOne();
        } else if (mStepNumber == 2) {
            doStepTwo();
        } else {
            return;
        }

        if (mGemsCenter) {
            return;
        }
        // str becomes warning_bar or set_up1/2/3 from mIndex, where any other index counts as 3.
        // Only set_up2 is sent, e.g. mIndex 2 at step 1 logs set_up2_ok with step setup_step1.
        String str = "";
        String action = "";
        if (mFromWarningBar) {
            str = "warning_bar";
            action = "click";
        } else {
            if (mIndex == 1) {
                str = "set_up1";
            } else if (mIndex == 2) {
                str = "set_up2";
            } else {
                str = "set_up3";
            }
            action = "ok";
        }

        AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder()
                .put("step", mStepNumber == 1 ? "setup_step1" : "setup_step2")
                .put("type", InputMethodChecker.getInstance().pushEnabled ? "push" : "normal");
        if ("set_up2".equals(str)) {
            Analytics.getInstance().logEvent(str + "_" + action, builder.build(), 2);
        }

    }

    private void doStepOne() {
        // Keeps the dialog's dismissal from finishing the activity while settings are open.
        mFinishAfterDialogClose = false;
        // Step one involves invoking Settings panel
        invokeInputSettings();
        // Show floating UI
        mShowTipHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The "floating" tip to enable IME should be shown only if "input settings" have been invoked.
                showFloatTipsView(1);
            }
        }, SHOW_FLOAT_DELAY_TIME);

    }

    private void doStepTwo() {
        mFinishAfterDialogClose = false;
        mShowTipHandler.post(new Runnable() {
            @Override
            public void run() {
                mShowTipHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 0);
                // The overlay is added before the chooser starts, so it is present when the
                // chooser comes up.
                showFloatTipsView(2);
                invokeInputMethodPicker();
            }
        });
    }

    private void invokeInputSettings() {
        InputMethodChecker.openInputSettings(this);
        // The first enabled-check runs 200 ms later and repeats until the input method is enabled
        // or the handler is cancelled.
        mHandler.scheduleCheck();
    }

    private void invokeInputMethodPicker() {
        // The source label is yellowbar for warning-bar launches, otherwise gems or apply. The
        // result is not handled through onActivityResult; onResume and checkStep pick up the
        // outcome.
        startActivityForResult(ChooseKeyboardActivity.newIntent(this,
                mFromWarningBar ? "yellowbar" : (mGemsCenter ? "gems" : "apply"), "0"), 1002);
    }

    private void getLastImeId() {
        mLastImeId = ImeUtils.getCurrentImeId(this, (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        int sdkInt = Build.VERSION.SDK_INT;
        Window window = getWindow();
        // Transparent window and status bar so only the dialog or overlay is visible above the
        // previous screen.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        super.onCreate(savedInstanceState);
        if (sdkInt < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        WindowSecureKt.applySecureFlag(getWindow());
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        mIndex = getIntent().getIntExtra(EXTRA_INDEX, 0);
        mFromWarningBar = getIntent().getBooleanExtra(EXTRA_FROM_WARNING_BAR, false);
        mGemsCenter = getIntent().getBooleanExtra(EXTRA_FROM_GEMS_CENTER, false);
        // Index 1–3 shows the dialog; otherwise only a warning-bar or gems launch activates
        // directly. With neither, the first onResume sees step 0 in checkStep and finishes.
        if (mIndex == 1 || mIndex == 2 || mIndex == 3) {
            getLastImeId();
            showDialog();
        } else if (mFromWarningBar || mGemsCenter) {
            // 黄条命令跳转的，直接触发跳转
            mDontFinishFirstTime = true;
            getLastImeId();
            trig();
        }
    }

    private void showDialog() {
        // While the privacy check is pending no dialog is created, so the following onResume finds
        // mDialog null and checkStep (previous step 0) finishes the activity.
        if (PrivacyHelper.needsPrivacyCheck() && !PrefUtils.getBoolean(this, "privacy_has_show", false)) {
            return; //privacy dialog is showing now or maybe later;
        }
        // Only indexes 1–3 reach here, so any value other than 1 or 2 means 3.
        int resId = mIndex == 1 ? R.string.setup_dialog1_content :
                (mIndex == 2 ? R.string.setup_dialog2_content : R.string.setup_dialog3_content);
        mDialog = new CommonDialog.DialogBuilder(this)
                .setCustomView(R.layout.guide_window, false)
                .setPositiveText(getString(R.string.activate))
                .setPositiveColor(getResources().getColor(R.color.accent_color))
                .setOnPositive(new CommonDialog.DialogCallback() {
                    @Override
                    public void onClick(@NonNull CommonDialog dialog, @NonNull DialogButton which) {
                        SetupWizardDialogActivity.this.trig();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Read at dismissal time, so a step action started from the positive
                        // button has already cleared it.
                        if (mFinishAfterDialogClose) {
                            finish();
                        }
                    }
                })
                .build();
        View dialogView = mDialog.getCustomView();
        if (dialogView != null) {
            TextView titleView = dialogView.findViewById(com.alex.max.R.id.title);
            titleView.setText(getString(R.string.setup_dialog_title, getString(com.alex.max.R.string.app_name)));
            TextView contentView = dialogView.findViewById(R.id.dialog_content);
            contentView.setText(getString(resId, getString(com.alex.max.R.string.app_name)));
        }
        mDialog.show();
        if (mIndex == 1) {
            InputMethodChecker.getInstance().stepOneShown = true;
        } else if (mIndex == 2) {
            InputMethodChecker.getInstance().stepTwoShown = true;
        }
        // Only the second dialog is logged, as set_up2_show.
        String str = mIndex == 1 ? "set_up1" : (mIndex == 2 ? "set_up2" : "set_up3");
        AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder()
                .put("type", InputMethodChecker.getInstance().pushEnabled ? "push" : "normal");
        if ("set_up2".equals(str)) {
            Analytics.getInstance().logEvent(str + "_show", builder.build(), 2);
        }
    }

    private void trig() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // A new handler is made on each activation and bound to the current instance.
        mHandler = new ImeCheckHandler(this, imm);
        checkStepAndDoActivate();
    }

    private void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Set to null even when the dialog was not showing, so onResume's dialog guard no longer
        // returns early.
        mDialog = null;
    }

    /**
     * Get the step number of setup wizard.  It will be any of:
     *
     * <ol>
     *     <li>1 (not started)</li>
     *     <li>2 (enabled, but not chosen)</li>
     *     <li>3 (successfully chosen)</li>
     * </ol>
     *
     * @param strict 验证严格度: 复杂/简单.
     * @return Number of the current step.
     */
    private int determineSetupStepNumber(boolean strict) {
        // Every call in this class passes strict=false, so only the quick enabled check is used
        // here.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (strict) {
            if (!ImeUtils.isImeEnabledFully(this, imm)) {
                return 1;
            }
        } else {
            if (!ImeUtils.isImeEnabledQuick(this, imm)) {
                return 1;
            }
        }
        if (ImeUtils.isImeSelected(this, imm)) {
            return 3;
        }
        // If the step 2 has started, cancel it.
        if (mHandler != null) {
            mHandler.cancel();
        }
        return 2;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing the overlay first means it never stays on screen above this activity once it is
        // back in front.
        hideFloatTipsView();
        // While the dialog is up, nothing is evaluated, e.g. on the first resume right after
        // showDialog.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        if (mDontFinishFirstTime) {
            mDontFinishFirstTime = false;
            return;
        }
        checkStep();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so KEYBOARD_ACTIVED hides the overlay only
        // while the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        hideFloatTipsView();
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        // Cancelling pending polls stops a late check from calling backToActivity after the
        // activity has finished.
        if (mHandler != null) {
            mHandler.cancel();
            mHandler = null;
        }
        closeDialog();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShowTipHandler != null) {
            // Drops any not-yet-run posts from doStepOne or doStepTwo so they cannot start tips or
            // the chooser after destruction.
            mShowTipHandler.removeCallbacksAndMessages(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage msg){
        if (msg.type == EventMessage.EventType.KEYBOARD_ACTIVED) {
            hideFloatTipsView();
        }
    }

    private void showFloatTipsView(int step) {
        if (step == 1) {
            // Step 1 uses a separate activity that can appear over settings; step 2 uses a window
            // overlay added to this activity's window manager.
            startActivity(new Intent(this, SetupFloatTipsActivity.class));
        } else if (step == 2) {
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // A 78dp bottom strip of type TYPE_TOAST with FLAG_NOT_FOCUSABLE, so it does not take
            // key focus from the chooser.
            lp.type = WindowManager.LayoutParams.TYPE_TOAST;
            lp.format = PixelFormat.RGBA_8888;
            lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            lp.x = 0;
            lp.y = 0;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = DensityUtils.dpToPx(this, 78.0F);
            lp.gravity = Gravity.BOTTOM;
            WindowManager wm = getWindowManager();
            mFloatView = null;
            mFloatView = getLayoutInflater().inflate(R.layout.setup_settings_tips, null);
            // Reuses the tips layout but hides the privacy tip and paints the container with the
            // accent color.
            mFloatView.findViewById(R.id.privacy_tips).setVisibility(View.GONE);
            mFloatView.findViewById(R.id.container).setBackgroundColor(getResources().getColor(R.color.accent_color));
            RTLSetupView rtlSetupView = mFloatView.findViewById(R.id.v_setup_animation);
            rtlSetupView.setHandBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setup_hand))
                    .setText(getString(R.string.english_ime_name_short_with_heart))
                    .setSwitchStyle(false)
                    .setIconRes(R.mipmap.ic_launcher_keyboard)
                    .reloadResources(ThemeResolver.isDarkTheme(getApplicationContext()));
            rtlSetupView.playAnimation();

            // If addView throws, the error is logged and the 7-second timeout is not posted;
            // mFloatView still holds the view, so hideFloatTipsView's removeView failure is caught
            // and logged.
            try {
                wm.addView(mFloatView, lp);
            } catch (Exception e) {
                Logger.logThrowable(e);
                return;
            }
            mFloatViewTimeoutHandler.postDelayed(mRunnable, 7000L);
        }

    }

    /**
     * Safe to call repeatedly: it does nothing when mFloatView is null and always resets it after
     * a removal attempt.
     */
    private void hideFloatTipsView() {
        if (mFloatView != null) {
            try {
                WindowManager wm = getWindowManager();
                wm.removeView(mFloatView);
            } catch (Exception e) {
                Logger.logThrowable(e);
            }
            mFloatView = null;
        }
    }

    /**
     * Polls on what == 0 through the activity returned by getActivity(); when that is null the
     * message is dropped and polling stops.
     */
    private static final class ImeCheckHandler extends WeakActivityHandler<SetupWizardDialogActivity> {
        private final InputMethodManager inputMethodManager;

        public ImeCheckHandler(SetupWizardDialogActivity parent, InputMethodManager imm) {
            super(parent);
            this.inputMethodManager = imm;
        }

        public void cancel() {
            // Removes only pending what == 0 messages, which is all this handler sends.
            removeMessages(0);
        }

        public void scheduleCheck() {
            sendMessageDelayed(obtainMessage(0), 200L);
        }

        @Override
        public void handleMessage(Message msg) {
            SetupWizardDialogActivity parent = getActivity();
            if (parent == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // Once enabled, this class's activity is brought back, and its onResume runs
                    // checkStep to move from step 1 to step 2.
                    if (ImeUtils.isImeEnabledQuick(parent, inputMethodManager)) {
                        InputMethodChecker.backToActivity(parent, SetupWizardDialogActivity.class);
                    } else {
                        scheduleCheck();
                    }
                    break;
            }
        }
    }

    /**
     * An inner class, so run() reaches the enclosing activity's mFloatView through
     * hideFloatTipsView.
     */
    private final class HideFloatTipsRunnable implements Runnable {
        @Override
        public void run() {
            hideFloatTipsView();
        }
    }
}
