/*
 * Shows a short-lived tips screen with an animated keyboard-switch demo, a privacy tip that slides
 * in from the left, and an optional theme background built from two intent extras. onCreate builds
 * the views. Two posted callbacks size the container and set the background once layout has run. A
 * handler then closes the screen after a delay read from preferences, 5000 ms by default. From API
 * 31 a tap also closes it. onStop drops the pending close, so the timer never finishes a screen
 * that has already gone to the background.
 */
package com.android.inputmethod.latin.setup;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.bralerix.ui.SkinActivity;
import com.bralerix.widget.RTLSetupView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import k0.ThemeUtils;

import ml.ThemeResolver;

import util.system.DensityUtils;

import prefs.AppPreferences;

public class SetupFloatTipsActivity extends SkinActivity implements View.OnTouchListener {

    /**
     * Hidden by mRunnable just before finish() so the tip disappears before the close transition.
     */
    private View mContianer;
    private final Handler mHandler =  new Handler();
    /**
     * Posted once from onCreate and removed again in onStop.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mContianer.setVisibility(View.GONE);
            finish();
        }
    };

    @Override
    public void initStatusBar() {
        //透明状态栏
        Window window = getWindow();
        // Clearing the translucent flag and drawing system bar backgrounds are both needed for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is forced only below API 26; from API 26 on, the manifest or system decides
        // orientation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Both stay null when the intent is missing or lacks the extras; theme_bg is shown only if
        // loadThemeDrawable returns non-null for them.
        String packageName = null;
        String themeResourceName = null;
        Intent intent = getIntent();
        if (intent != null) {
            packageName = intent.getStringExtra("package_name");
            themeResourceName = intent.getStringExtra("theme_resource_name");
        }
        setContentView(R.layout.setup_settings_tips);
        mContianer = findViewById(R.id.rcontainer);
        RTLSetupView rtlSetupView = findViewById(R.id.v_setup_animation);
        rtlSetupView
                .setIconRes(R.mipmap.ic_launcher_keyboard)
                .setText(getString(R.string.english_ime_name_short_with_heart))
                .setHandBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setup_hand))
                .setSwitchStyle(true)
                .reloadResources(ThemeResolver.isDarkTheme(getApplication()));
        rtlSetupView.playAnimation();
        final View container = findViewById(R.id.container);
        // Posted so it runs after the first layout pass, when container.getWidth() reports the
        // real width instead of 0.
        container.post(new Runnable() {
            @Override
            public void run() {
                // A very large AT_MOST height with an EXACTLY width lets the tip wrap its text at
                // the container's width and report its natural height.
                int hSpec = View.MeasureSpec.makeMeasureSpec((1 << 29) - 1,
                        View.MeasureSpec.AT_MOST);
                int wSpec = View.MeasureSpec.makeMeasureSpec(container.getWidth(),
                        View.MeasureSpec.EXACTLY);
                View privacyTipsView = container.findViewById(R.id.privacy_tips);
                privacyTipsView.measure(wSpec, hSpec);
                // The container becomes the tip's height plus 78dp for the setup animation row,
                // e.g. a 120px tip at density 2 gives 120 + 156 = 276px.
                int maxHeight = privacyTipsView.getMeasuredHeight() +
                        DensityUtils.dpToPx(getApplication(), 78.0F);
                ViewGroup.LayoutParams lp = container.getLayoutParams();
                lp.height = maxHeight;
                container.setLayoutParams(lp);
            }
        });
        Drawable themeDrawable = ThemeUtils.loadThemeDrawable(getApplicationContext(),
                packageName, themeResourceName);
        if (themeDrawable != null) {
            final View themeBg = findViewById(R.id.theme_bg);
            themeBg.setVisibility(View.VISIBLE);
            // measure(0, 0) passes UNSPECIFIED for both axes so the post below can read a natural
            // height; if that height is still 0, 74dp is used instead.
            themeBg.measure(0, 0);
            themeBg.post(new Runnable() {
                @Override
                public void run() {
                    int height = themeBg.getMeasuredHeight();
                    if (height <= 0) {
                        height = DensityUtils.dpToPx(SetupFloatTipsActivity.this, 74.0F);
                    }
                    themeBg.setBackground(ThemeUtils.createBackground(SetupFloatTipsActivity.this, themeDrawable, height));
                }
            });
        }

        TextView privacyText = findViewById(R.id.privacy_text);
        privacyText.setText(getString(R.string.setup_wizard_privacy_tips));

        // Starts one full view-width to the left and slides into place over 1000 ms.
        TranslateAnimation mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );
        mShowAction.setDuration(1000);
        findViewById(R.id.privacy_tips).startAnimation(mShowAction);
        // From API 31 a touch on the tips area closes the screen. Below that the whole window is
        // made untouchable, so touches pass to what lies beneath and only the timer closes it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            findViewById(R.id.tips_container).setOnTouchListener(SetupFloatTipsActivity.this);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        // The delay comes from the "setup_toast_duration" preference, or 5000 ms when it is unset.
        mHandler.postDelayed(mRunnable, AppPreferences.getInstance().getInt("setup_toast_duration", 5000));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Passing null removes every pending callback on this handler, including the auto-close.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Any touch, even the first ACTION_DOWN, closes the screen; returning true consumes it.
        finish();
        return true;
    }
}
