/*
 * Routes each start of the app's entry screen: it drops repeated launcher starts, sends users
 * whose keyboard is enabled but not selected to the setup wizard, picks an analytics and splash
 * path from the "key_source" extra and preferences, then forwards to NavigationActivityNew or
 * simply closes. onCreate chooses the branch, and every branch past the setup check ends in
 * enterMianWithoutAd, either directly or through mProgressCallBack posted on mHandler.
 * hasGoneMain, cleared in onCreate, lets that forward run once. enterHomeActivity and onDestroy
 * drop pending handler callbacks. The static newIntent builders supply the extras these branches
 * read.
 */
package com.bralerix.ikeyboarduirestruct;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import analytics.AnalyticsEvent;

import com.kika.kikaguide.moduleBussiness.theme.model.Theme;
import com.android.inputmethod.latin.setup.SetupWizardDialogActivity;
import com.bralerix.application.IMEApplication;
import com.bralerix.application.ServiceManagerTemp;
import com.bralerix.ui.BaseActivity;
import com.bralerix.ui.themedetailpop.ThemeDetailPopManager;

import app.util.WindowSecureKt;

import serializer.IntentSerializer;

import core.VipManager;
import yj.InputMethodChecker;
import analytics.Analytics;

import prefs.AppPreferences;
import config.DebugConfig;

public class NavigationActivity extends BaseActivity {

    public static final String ACTION_OPEN_DRAWER = "ACTION_OPEN_DRAWER";
    /**
     * Key written by the three-argument source builder below; enterHomeActivity copies it, with
     * every other extra, on to NavigationActivityNew.
     */
    public static final String EXTRA_BOOLEAN_NEED_RECOMMEND_THEME = "needRecommendTheme";
    public static final String FROMTHIRDEmoji = "from_third_emoji";
    public static final String FROMTHIRDEmoticon = "from_third_emoticon";
    public static final String FROMTHIRDSound = "from_third_sound";

    public static final String EXTRA_FROM_SILENT_PUSH = "from_silent_push";

    public static final String EXTRA_FROM_SILENT_PUSH_TEXT = "from_silent_push_text";

    public static final String EXTRA_FROM_SILENT_PUSH_COUNT = "from_silent_push_count";

    /**
     * Set only by onNormalSplashEnter, so getPageItemId returns null on launches that take any
     * other branch of onCreate.
     */
    private String pageSource;

    /**
     * Starts true. onCreate sets it false on the setup and non-splash branches. In the splash
     * branch it takes the result of onNormalSplashEnter, which may reset it while deciding.
     */
    private boolean needLoadSpalshAd = true;
    /**
     * Starts true so enterMianWithoutAd does nothing until onCreate clears it. The first call sets
     * it back, so the forward or finish happens at most once even if the posted callback and a
     * direct call both run.
     */
    private boolean hasGoneMain  = true;

    /**
     * Forwards to NavigationActivityNew in a fresh task, carrying over every extra of the
     * launching intent, such as theme, source and push data, then finishes this screen.
     */
    private void enterHomeActivity() {
        // stop handler runnable.
        mHandler.removeCallbacksAndMessages(null);
        Intent intent = new Intent();
        Intent srcIntent = getIntent();
        if (srcIntent.getExtras() != null) {
            intent.putExtras(srcIntent.getExtras());
        }

        intent.setClass(this, NavigationActivityNew.class);
        // NEW_TASK with CLEAR_TASK empties the existing task so NavigationActivityNew becomes its
        // root. setFlags replaces any earlier flags before CLEAR_TOP is added.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Logs an enterMain event with adunit "0". It then either just finishes, when enough screens
     * are already open and this is a bare launch, or forwards through enterHomeActivity.
     */
    private void enterMianWithoutAd(){
        if(hasGoneMain ){
            return ;
        }
        hasGoneMain = true;
        AnalyticsEvent.AnalyticsEventBuilder splashEventBuilder = AnalyticsEvent.newBuilder();
        splashEventBuilder.put("adunit", "0");
        Analytics.getInstance().logEvent("enterMain", splashEventBuilder.build(), 2);

        // The threshold is 2 active activities in debug builds and 3 otherwise. For example, a
        // release build with 3 active activities and an intent without extras finishes here
        // instead of opening a new home task.
        int NUMBER_COUNT = 2;
        if(!DebugConfig.DEBUG){
            NUMBER_COUNT = NUMBER_COUNT + 1;
        }


        // enough activities are already open: just close this one
        if(IMEApplication.getInstance().getActiveActivityCount() >= NUMBER_COUNT&&!getIntent().hasExtra("key_source")
                //并且為當前類
                &&(getIntent().getComponent().getClassName()).contains(NavigationActivity.class.getName())
                && !(getIntent().getComponent().getClassName()).contains(NavigationActivityNew.class.getName())
                &&getIntent().getExtras()==null){
            // The name test uses contains, and NavigationActivityNew's class name contains
            // NavigationActivity's, so only the second name clause keeps NavigationActivityNew
            // out. When extras are null, the key_source test already holds.
            finish();
            return;

        }
        enterHomeActivity();
    }

    /**
     * True for a launch with no key_source or with one of five theme or push sources, and never
     * for a VIP user. An intent from the first newIntent overload has no key_source, so it
     * qualifies.
     */
    private boolean needUseSplash(Intent intent, String source) {
        return (!intent.hasExtra("key_source")
                || "theme".equals(source)
                || "push_notif".equals(source)
                || "keyboard_more_theme".equals(source)
                || "theme_shortcut".equals(source)
                || "theme_more".equals(source)
        ) && !VipManager.getInstance().isVip();
    }

    private void showSetupWizard(Intent parentIntent) {
        SetupWizardDialogActivity.start(this, 2);
    }


    /**
     * Wraps a whole intent: IntentSerializer encodes it into "key_intent" and no key_source is
     * set, so needUseSplash treats the launch like an app-icon start. NEW_TASK lets a non-activity
     * context start it.
     */
    public static Intent newIntent(Context context,
                                   Intent srcIntent) {
        Intent dstIntent = new Intent(context, NavigationActivity.class);
        dstIntent.putExtra("key_intent", IntentSerializer.INSTANCE.encode(srcIntent));
        dstIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return dstIntent;
    }

    /**
     * The key_theme extra is what sends a theme-shortcut source down the theme-detail path in
     * onNormalSplashEnter.
     */
    public static Intent newIntent(final Context context,
                                   @NonNull final Theme theme, final String source) {
        Intent dstIntent = new Intent(context, NavigationActivity.class);
        dstIntent.putExtra("key_theme", theme);
        dstIntent.putExtra("key_source", source);
        return dstIntent;
    }

    /**
     * Same as the builder above, plus a flag under key_source_from_more_theme that only travels
     * onward in the copied extras.
     */
    public static Intent newIntent(final Context context,
                                   @NonNull final Theme theme, final String source, boolean fromMoreTheme) {
        Intent dstIntent = new Intent(context, NavigationActivity.class);
        dstIntent.putExtra("key_theme", theme);
        dstIntent.putExtra("key_source", source);
        dstIntent.putExtra("key_source_from_more_theme", fromMoreTheme);
        return dstIntent;
    }

    /**
     * Any source set here turns off the bare-launch finish in enterMianWithoutAd and decides the
     * needUseSplash branch.
     */
    public static Intent newIntent(final Context context,
                                   final String source) {
        Intent dstIntent = new Intent(context, NavigationActivity.class);
        dstIntent.putExtra("key_source", source);
        return dstIntent;
    }

    public static Intent newIntent(final Context context,
                                   final String source,
                                   boolean needRecommendTheme) {
        Intent dstIntent = new Intent(context, NavigationActivity.class);
        dstIntent.putExtra("key_source", source);
        dstIntent.putExtra(EXTRA_BOOLEAN_NEED_RECOMMEND_THEME, needRecommendTheme);
        return dstIntent;
    }

    /**
     * Posted to mHandler so the forward runs after onCreate returns. Clearing the handler's
     * callbacks in enterHomeActivity or onDestroy cancels it if it has not yet run.
     */
    private final Runnable mProgressCallBack = new Runnable() {
        @Override
        public void run() {
            enterMianWithoutAd();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ServiceManagerTemp.notifyInitUpgrade();
        super.onCreate(savedInstanceState);
        WindowSecureKt.applySecureFlag(this.getWindow());
        // A launcher MAIN intent arriving when this screen is not the task root means its task
        // already exists, so finishing here avoids running the entry flow a second time on top of
        // it.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && intentAction != null
                    && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        // Preferences are refreshed before any branch reads the openSelf_* durations or the splash
        // switch.
        AppPreferences.getInstance().refresh();

        // Arms enterMianWithoutAd for this launch. The setup-wizard exit below returns without
        // ever calling it.
        hasGoneMain = false;
        Context appContext = getApplicationContext();
        Intent thisIntent = getIntent();
        // When the keyboard is enabled but not selected, the launch ends here with the setup
        // wizard's second step, no splash and no forward.
        if (InputMethodChecker.isImeEnabled(this) &&
                !InputMethodChecker.isImeSelected(appContext)) {
            showSetupWizard(thisIntent);
            finish();
            needLoadSpalshAd = false;

            return;
        }

        String source = thisIntent.getStringExtra("key_source");

        // First branch: the launch ad is enabled and LaunchSourceKt accepts the source. The event
        // gets a source field only when the source is non-empty, and the forward is deferred
        // through the handler.
        if (LaunchSourceKt.isLaunchAdEnabled() && LaunchSourceKt.isFromAllowedSource(thisIntent, source)) {
            AnalyticsEvent.AnalyticsEventBuilder entrytBuilder = AnalyticsEvent.newBuilder();
            if (!TextUtils.isEmpty(source)) {
                entrytBuilder.put("source", source);
            }
            Analytics.getInstance().logEvent("keyboard_splash_enter", entrytBuilder.build(), 2);
            mHandler.post(mProgressCallBack);
        } else if (needUseSplash(thisIntent, source)) {
            // A positive configured duration defers the forward through the handler; otherwise it
            // happens at once. Both paths end in enterMianWithoutAd.
            needLoadSpalshAd = onNormalSplashEnter(thisIntent, source);
            if (needLoadSpalshAd) {
                mHandler.post(mProgressCallBack);
            } else {
                enterMianWithoutAd();
            }
        } else if (LaunchSourceKt.isLaunchAdEnabled() && !"setup".equals(source)) {
            // Reached only when needUseSplash is false, for example for a VIP user or an unlisted
            // source. The "setup" source is excluded here and falls to the immediate forward.
            needLoadSpalshAd = false;
            AnalyticsEvent.AnalyticsEventBuilder entrytBuilder = AnalyticsEvent.newBuilder();
            if (!TextUtils.isEmpty(source)) {
                entrytBuilder.put("source", source);
            }
            Analytics.getInstance().logEvent("keyboard_splash_enter", entrytBuilder.build(), 2);
            mHandler.post(mProgressCallBack);
        }else {
                    // Last case: forward or finish at once, with no splash event.
                    needLoadSpalshAd = false;
                    enterMianWithoutAd();
                }

    }

    /**
     * Chooses a preference key by source, parses its string as a duration count, logs splash
     * events, and returns true only when needLoadSpalshAd is still set and the count is positive.
     * A non-numeric value parses to 0, which means no ad and no keyboard_splash_enter event.
     */
    private boolean onNormalSplashEnter(Intent thisIntent, String source) {
        int count = 5;
        AnalyticsEvent.AnalyticsEventBuilder splashEventBuilder =
                AnalyticsEvent.newBuilder();
        int index = 0;
        String shortcutLabelPrefix = "theme_shortcut_";
        String ruleType = "5";
        // Source checks run in order, so the fromtheme extra is considered only when the source is
        // not "theme".
        if ("theme".equals(source)) {
            ruleType = AppPreferences.getInstance().getString("openSelf_duration_more", "5");
            splashEventBuilder.put("source", "theme_more_apk");
        } else if (thisIntent.hasExtra("fromtheme")) {
            ruleType = AppPreferences.getInstance().getString("openSelf_duration_apply", "5");
            splashEventBuilder.put("source", "theme_apply_apk");
        } else if ("keyboard_more_theme".equals(source)
                || "theme_shortcut".equals(source)
                || "theme_more".equals(source)) {
            ruleType = AppPreferences.getInstance().getString("openSelf_duration_go_home", "5");
            ThemeDetailPopManager.getInstance().reset();
            if ((ThemeDetailPopManager.getInstance().hasPendingDetail()
                    || thisIntent.hasExtra("key_theme"))
                    && !"theme_more".equals(source)) {
                ruleType = AppPreferences.getInstance()
                        .getString("openSelf_duration_go_theme_detail", "5");

                // On the theme-detail path the result also needs the
                // keyboard_splash_theme_shortcut switch to be "1" with a positive duration. The
                // same duration string is parsed again below into count.
                needLoadSpalshAd = false;
                int countTemp;
                try {
                    countTemp = Integer.parseInt(ruleType);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    countTemp = 0;
                }

                String switchValue = AppPreferences.getInstance()
                        .getString("keyboard_splash_theme_shortcut", "1");
                if ("1".equals(switchValue) && countTemp > 0) {
                    needLoadSpalshAd = true;
                }
                // Label example: source theme_shortcut going to theme with an ad becomes
                // theme_shortcut_theme_theme_shortcut_yes once the source and the yes/no suffix
                // are appended.
                shortcutLabelPrefix = shortcutLabelPrefix
                        + "theme" + "_";
                splashEventBuilder.put("go_to", "theme");
            } else {
                ThemeDetailPopManager.getInstance().start(getApplication());
                shortcutLabelPrefix = shortcutLabelPrefix + "home" + "_";
                splashEventBuilder.put("go_to", "home");
            }
            splashEventBuilder.put("source", source);
            shortcutLabelPrefix = shortcutLabelPrefix + source + "_";
            // Marks the three shortcut sources, so a keyboard_splash_shortcut_show event is sent
            // below.
            index = 1;
        } else if ("push_notif".equals(source)) {
            splashEventBuilder.put("source", "notification");
            // Unlike the other keys this one defaults to "0", so with no stored value a
            // notification launch gets no splash ad.
            ruleType = AppPreferences.getInstance().getString("openSelf_notification_duration", "0");
        } else {
            ruleType = AppPreferences.getInstance().getString("openSelf_duration", "5");
            splashEventBuilder.put("source", "app_icon");
            splashEventBuilder.put("app_icon", source);

            // Logged before the "ad" field is added, so this event never carries it.
            Analytics.getInstance().logEvent("keyboard_splash_enter_icon", splashEventBuilder.build(), 2);
        }
        pageSource = source;
        try {
            count = Integer.parseInt(ruleType);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            count = 0;
        }

        splashEventBuilder.put("ad", needLoadSpalshAd && count > 0 ? "yes" : "no");
        if (index != 0) {
            String item = shortcutLabelPrefix + (needLoadSpalshAd && count > 0 ? "yes" : "no");
            AnalyticsEvent.AnalyticsEventBuilder shortcutBuilder =
                    AnalyticsEvent.newBuilder();
            shortcutBuilder.put("item", item);
            Analytics.getInstance().logEvent("keyboard_splash_shortcut_show", shortcutBuilder.build(), 2);
        }
        // keyboard_splash_enter is logged only when a positive duration is configured.
        if (count > 0) {
            Analytics.getInstance().logEvent("keyboard_splash_enter", splashEventBuilder.build(), 2);
        }
        return needLoadSpalshAd && count > 0;
    }

    @Override
    protected void onDestroy() {
        // stop timer.
        mHandler.removeCallbacksAndMessages(null);
        // Tells local receivers that this screen is gone. It is sent before super.onDestroy.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("finish_navigation_activity"));
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop means that leaving this screen, for the setup wizard or the home
        // screen, always ends it instead of keeping it in the back stack.
        finish();
    }

    @Override
    public String getPageName() {
        return "HomeActivity";
    }

    @Override
    public String getPageItemId() {
        return pageSource;
    }


}
