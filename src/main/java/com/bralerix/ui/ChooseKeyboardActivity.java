/*
 * Transparent screen that opens the system input-method picker and then closes, reporting whether
 * this keyboard became the current one. The first window focus gain posts the picker after 50 ms
 * and sets isShowPicker. When focus comes back from the picker, InputMethodChecker is consulted.
 * If this keyboard is not current, an "activate_kb" event is logged with the source and type
 * extras. If it is current, RESULT_OK is set and a KEYBOARD_ACTIVED event carrying the
 * "extra_theme_bundle" extra is posted on EventBus. The activity then finishes.
 */
package com.bralerix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import analytics.AnalyticsEvent;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import event.EventMessage;

import util.system.Logger;

import org.greenrobot.eventbus.EventBus;

import analytics.Analytics;
import yj.InputMethodChecker;

public class ChooseKeyboardActivity extends BaseActivity {

    private static final String TAG = "Choose Keyboard";

    private String mSource;

    private boolean mLastFocusState;
    /**
     * Once set, the next focus gain is treated as a return from the picker instead of a trigger to
     * open it.
     */
    private boolean isShowPicker = false;

    /**
     * Held in a field so the same instance can be removed and posted again.
     */
    private Runnable mShowPickerRunnable = new Runnable() {
        @Override
        public void run() {
            invokeInputMethodPicker();
        }
    };

    public static Intent newIntent(@NonNull Context context, String source, String type) {
        Intent intent = new Intent(context, ChooseKeyboardActivity.class);
        intent.putExtra("key_source", source);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.transparent);

    }

    void invokeInputMethodPicker() {
        isShowPicker = true;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showInputMethodPicker();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is forced only below Android O.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mSource = getIntent().getStringExtra("key_source");
        setTitle(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reported on every focus change, gained or lost.
        Logger.report("activity", "1");
        if (hasFocus) {
            if (!isShowPicker) {
                this.removeCallbacks(mShowPickerRunnable);
                // The picker opens 50 ms after the focus gain, not immediately.
                postDelay(mShowPickerRunnable, 50);
            } else {
                boolean isCurrentInputMethod = InputMethodChecker.isCurrentInputMethod(this);
                // The activation event is logged before the focus check below, so it is logged
                // even when that check finishes early.
                if (!isCurrentInputMethod) {
                    AnalyticsEvent.AnalyticsEventBuilder builder = AnalyticsEvent.create();
                    if(!TextUtils.isEmpty(mSource)) {
                        builder.put("source", mSource);
                    }
                    String type = getIntent().getStringExtra("type");
                    if(!TextUtils.isEmpty(type)) {
                        builder.put("type", type);
                    }
                    Analytics.getInstance().logEvent("activate_kb",builder.build(), 2);
                }
                // Focus gained again without a loss in between, for example true then true,
                // finishes with no result and no event.
                if (mLastFocusState == hasFocus) {
                    finish();
                    return;
                }
                // RESULT_OK and the KEYBOARD_ACTIVED event are sent only when the check above
                // found this keyboard current.
                if (isCurrentInputMethod) {
                    setResult(Activity.RESULT_OK);
                    EventMessage msg = new EventMessage(EventMessage.EventType.KEYBOARD_ACTIVED);
                    msg.data = getIntent().getBundleExtra("extra_theme_bundle");
                    EventBus.getDefault().post(msg);
                }
                finish();
            }
        }
        // Recorded on every call, including focus loss, except when the early finish above returns
        // first.
        mLastFocusState = hasFocus;
    }
}
