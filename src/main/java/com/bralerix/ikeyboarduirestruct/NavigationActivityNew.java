/*
 * Hosts the home screen: a bottom tab bar that swaps a store fragment, a sticker/content fragment
 * and a user fragment inside one container, plus floating buttons for the DIY theme creator,
 * downloads and how-to-use help. onCreate binds views, fragments and receivers in a fixed order,
 * then initCurrentSelectedNavigationItem reads launch-intent extras to choose the first tab and
 * sub-tab; onNewIntent repeats that routing when the activity is reused. Every tab change in this
 * class goes through setCurrentTab, which updates icon selection, shows or hides fragments,
 * records mCurrentTab and then runs per-tab logic that sets floating-button visibility and logs
 * analytics. Flags shared by the splash broadcast receiver and the lifecycle callbacks (shownAd,
 * shownDetailAd, isPaused) gate deep-link navigation so it runs only while resumed and, for theme
 * details, once per intent.
 */
package com.bralerix.ikeyboarduirestruct;

import prefs.RedDotPrefs;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.android.inputmethod.latin.AudioHapticManager;
import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.kika.kikaguide.moduleBussiness.theme.model.Theme;
import com.bralerix.application.AppContextHolder;
import com.bralerix.inputmethod.keyboard.ui.data.ClipboardData;
import com.bralerix.model.app.Item;
import com.bralerix.modularization.Font;
import com.bralerix.modularization.Sound;
import com.bralerix.ui.BaseActivity;
import com.bralerix.ui.CategoryThemesActivity;
import com.bralerix.ui.HowToUseActivity;
import com.bralerix.ui.MyDownloadsActivity;
import com.bralerix.ui.PrivacyHelper;
import com.bralerix.ui.ThemeContentActivity;
import com.quaberia.diy.theme.complete.DiyThemeActivity;
import com.bralerix.ui.AdStateManager;
import com.bralerix.ui.GuideStateManager;
import com.bralerix.ui.fragment.StickerStoreFragment;
import com.bralerix.ui.fragment.StoreFragment;
import com.bralerix.ui.fragment.UserMineFragment;
import com.bralerix.ui.themedetailpop.ThemeDetailPopManager;
import com.bralerix.utils.IntentPack;
import com.bralerix.widget.bubble.BubbleBuilder;
import com.bralerix.widget.bubble.BubbleLayout;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import guide.ThemeLikeHelper;

import helpers.AppInstallUtils;
import helpers.IntentRouter;
import helpers.MarketHelper;
import helpers.PushUtils;
import floating.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import channel.ChannelConfig;
import dialog.CommonDialog;
import services.ServiceKey;
import service.ServiceLocator;
import pl.DismissListener;

import store.ThemeStore;
import analytics.AnalyticsEvent;
import event.EventMessage;
import settings.SearchHistoryStore;
import state.StateService;
import theme.ThemeManager;
import prefs.AppPreferences;
import callbacks.ActivityCallback;
import util.system.DensityUtils;
import util.system.PackageUtils;
import util.system.PrefUtils;
import analytics.Analytics;
import yj.InputMethodChecker;
import core.VipManager;

public class NavigationActivityNew extends BaseActivity
        implements ActivityCallback {

    private static final String TAG = "HomeActivity_New";
    /**
     * Set true by the splash-finish broadcast, or by onNewIntent when the launch ad is enabled and
     * the intent has no "mob_open_sefID"; onShownSplashAd does nothing until this is true.
     */
    private boolean shownAd = false;
    /**
     * Stops a second theme detail screen or popup from opening for the same intent; onNewIntent
     * resets it so a new intent can open one again.
     */
    private boolean shownDetailAd = false;
    /**
     * Starts true so onShownSplashAd cannot navigate before the first onResume; onPause sets it
     * back.
     */
    private boolean isPaused = true;
    /**
     * onActivityResult reopens the privacy dialog when a result with this request code comes back
     * RESULT_OK.
     */
    private static final int THEME_TRY_REQUEST_CODE = 257;
    /**
     * Null until the first setCurrentTab call, which is why that call skips the deselect
     * animation.
     */
    private NavigationTab mCurrentTab;
    /**
     * Created lazily by getNavigationTabAnim; use that getter rather than this field.
     */
    private TabSwitchAnimator mNavigationTabAnim;

    /**
     * Taken from the "key_source" extra in initPushFeat and replaced in onNewIntent; drives
     * routing, the sticker fragment source and the onStop report.
     */
    private String mSource;
    private int mIsPullMsg;
    private int mPubId;

    /**
     * The three fragments are created or recovered by tag in initFragment and then only shown or
     * hidden by switchFragment, never removed, so each keeps its state across tab switches.
     */
    private StoreFragment mStoreFragment;
    private StickerStoreFragment mStickerStoreFragment;
    private UserMineFragment mMineFragment;
    // 创意icon
    public FloatingActionButton mFabToCustom;
    private FloatingActionButton mFabToDownload;
    private FloatingActionButton mFabHowToUse;

    private View.OnClickListener downloadClickListener;
    private View downloadRedDotIV;
    /**
     * True only when the preference "n_t_g" equals "1"; it is the first of the conditions
     * updateDownloadRetDotVisibility needs to show the download red dot.
     */
    private boolean newDownloadGuide;

    /**
     * True from the moment showPopGuide is called until its delayed runnable runs; while true,
     * dispatchTouchEvent swallows every touch.
     */
    private boolean mGuidePoping;
    private PrivacyHelper privacyHelper;

    /**
     * Called by setCurrentTab after mCurrentTab already holds the new tab, so currentTabIsStore
     * and currentTabIsContentStore inside these handlers report the tab being entered.
     */
    private void dispatchTabChangeLogic(NavigationTab tab) {
        switch (tab) {
            case Store:
                changeStoreTabLogic();
                break;
            case Content:
                changeContentTabLogic();
                break;
            case Vip:
                changeVipTabLogic();
                break;
            case User:
                changeUserTabLogic();
                break;
        }
    }

    /**
     * The questionnaire animation starts only on the visit that hides a visible red dot, so it
     * plays once per dot; both the how-to-use and download buttons are hidden on this tab.
     */
    private void changeUserTabLogic() {
        if (mUserReddot != null && mUserReddot.getVisibility() == View.VISIBLE) {
            mUserReddot.setVisibility(View.INVISIBLE);
            if (mMineFragment != null) {
                mMineFragment.startQuestionnaireAnim();
            }
        }
        setFabHowToUseVisibility(false);
        setFabDownloadVisibility(false);
        Analytics.getInstance().logEvent(
                "tab_user_show", 2);
    }

    /**
     * contentReddotStatus holds the persisted flag read in initReddot, so the preference is
     * cleared on entry even when the dot itself was never made visible.
     */
    private void changeContentTabLogic() {
        if (contentReddotStatus) {
            RedDotPrefs.put("home_display_reddot_emoticon", false);
            if (mContentReddot != null) {
                mContentReddot.setVisibility(View.INVISIBLE);
            }
        }
        // Needs mStickerStoreFragment to be non-null; initFragment guarantees that before onCreate
        // can reach any setCurrentTab call.
        setFabHowToUseVisibility(mStickerStoreFragment.isShowFabHowToUse());
        setFabDownloadVisibility(true);
        Analytics.getInstance().logEvent("tab_content_show", 2);
    }

    /**
     * Store tab always shows the DIY button, shows the download button only when the store
     * fragment asks for it, and re-registers the fragment's pager listener on every entry.
     */
    private void changeStoreTabLogic() {
        setCustomEntryVisible();
        if (mStoreFragment != null && mStoreFragment.isShowFabDownload()) {
            setFabDownloadVisibility(true);
        } else {
            setFabDownloadVisibility(false);
        }
        if (mStoreFragment != null) {
            mStoreFragment.addViewPagerChangeListener();
            setFabHowToUseVisibility(mStoreFragment.isShowFabHowToUse());
        }
        Analytics.getInstance().logEvent(
                "tab_store_show", 2);
    }

    /**
     * The download button is shown here only for VIP users; the how-to-use button is always
     * hidden.
     */
    private void changeVipTabLogic() {
        setFabHowToUseVisibility(false);
        if (VipManager.getInstance().isVip()) {
            setFabDownloadVisibility(true);
        } else {
            setFabDownloadVisibility(false);
        }
    }

    /**
     * Does nothing until the store fragment exists; otherwise the DIY button is forced visible and
     * the show event is logged only when it goes from hidden to visible, so repeated store visits
     * log it once.
     */
    @SuppressLint("RestrictedApi")
    public void setCustomEntryVisible() {
        if (mStoreFragment == null) {
            return;
        }
        boolean show = mFabToCustom.getVisibility() != View.VISIBLE;
        mFabToCustom.setVisibility(View.VISIBLE);
        if (show) {
            reportDiyFloatShow();
        }
    }

    @SuppressLint("RestrictedApi")
    public void setFabDownloadVisibility(boolean visible) {
        if (mFabToDownload != null) {
            if (visible && mFabToDownload.getVisibility() != View.VISIBLE) {
                reportDownloadFloatShow();
            }
            mFabToDownload.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        updateDownloadRetDotVisibility();
    }

    /**
     * The icon is picked from the current tab and its sub-tab; if none of the three cases matches,
     * the icon stays 0 and the button is hidden even when visible is true. Example: visible=true
     * on the store tab with a font sub-tab matches nothing, so the button becomes INVISIBLE.
     */
    @SuppressLint("RestrictedApi")
    public void setFabHowToUseVisibility(boolean visible) {
        if (mFabHowToUse != null) {
            int icon = 0;
            // The three checks cannot overlap because the first needs the content tab and the
            // other two need the store tab.
            if (visible && mStickerStoreFragment != null && currentTabIsContentStore() && mStickerStoreFragment.isTabSticker()) {
                icon = R.drawable.ic_fab_sticker;
            } else if (visible && mStoreFragment != null && currentTabIsStore() && mStoreFragment.isTabEmoji()) {
                icon = R.drawable.ic_fab_emoji;
            } else if (visible && mStoreFragment != null && currentTabIsStore() && mStoreFragment.isTabEmoticon()) {
                icon = R.drawable.ic_fab_facetext;
            }

            if (icon != 0) {
                VectorDrawableCompat mask = VectorDrawableCompat.create(getResources(), icon, null);
                mFabHowToUse.setImageDrawable(mask);
                mFabHowToUse.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            } else {
                mFabHowToUse.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * A new helper is built on each call and kept in privacyHelper so onResume and
     * showDownloadGuideIfReady can test whether the dialog is still showing.
     */
    private boolean showPrivacyDialog() {
        privacyHelper = new PrivacyHelper();
        privacyHelper.setOnDismissListener(di -> {

        });
        return privacyHelper.show(this, PrivacyHelper.DEFAULT_TYPE);
    }

    /**
     * Order matters: deselect the old tab, mark icons, switch fragments, record mCurrentTab, run
     * per-tab logic, refresh the red dot, then animate the new tab.
     */
    private void setCurrentTab(NavigationTab tab) {
        // Re-selecting the current tab is a no-op, so fragment transactions and tab_*_show events
        // do not repeat. Example: onNewIntent selects Store, then routing selects Store again; the
        // second call returns here, but the sub-tab call that follows it still runs.
        if (mCurrentTab != null && mCurrentTab == tab) {
            return;
        }

        if (mCurrentTab != null) {
            getNavigationTabAnim().deselectTab(mCurrentTab);
        }
        switch (tab) {
            case Store:
                mStoreIconIV.setSelected(true);
                mContentIconIV.setSelected(false);
                mVipIconIV.setSelected(false);
                mUserIconIV.setSelected(false);

                break;
            case Content:
                mContentIconIV.setSelected(true);
                mStoreIconIV.setSelected(false);
                mVipIconIV.setSelected(false);
                mUserIconIV.setSelected(false);
                break;
            case Vip:
                mVipIconIV.setSelected(true);
                mStoreIconIV.setSelected(false);
                mContentIconIV.setSelected(false);
                mUserIconIV.setSelected(false);
                break;
            case User:
                mUserIconIV.setSelected(true);
                mStoreIconIV.setSelected(false);
                mContentIconIV.setSelected(false);
                mVipIconIV.setSelected(false);
                break;
        }
        // Runs before mCurrentTab changes; switchFragment executes its transaction at once, so the
        // fragment is attached when the per-tab logic queries it.
        switchFragment(tab);

        mCurrentTab = tab;
        // Uses mCurrentTab rather than tab so the dispatch sees exactly the value just stored.
        dispatchTabChangeLogic(mCurrentTab);
        updateDownloadRetDotVisibility();
        getNavigationTabAnim().selectTab(mCurrentTab);
    }

    static {
        // Static initializer, so AppCompat can inflate vector drawables from resources before any
        // instance of this activity is created.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    /**
     * Built with the application context on first use; initTabContainer hands it the tab views
     * before any select or deselect call.
     */
    private TabSwitchAnimator getNavigationTabAnim() {
        if (mNavigationTabAnim == null) {
            mNavigationTabAnim = new TabSwitchAnimator(AppContextHolder.getInstance().getContext());
        }
        return mNavigationTabAnim;
    }
    /**
     * Posts mShowDialog1; onPause removes any pending post so the setup dialog cannot appear while
     * paused.
     */
    private Handler mSetupDialogHandler = new Handler();

    private BroadcastReceiver mSplashFinishBroadcastReceiver = null;

    private Runnable mShowDialog1 = new Runnable() {
        @Override
        public void run() {
            InputMethodChecker.getInstance().showSetupDialog(NavigationActivityNew.this);
        }
    };

    private boolean interceptShowCheckIn = false;
    private boolean justShowSplashAd = false;

    /**
     * Registers a local receiver for "finish_navigation_activity" that marks the splash ad as
     * shown and runs the deep-link routing; onDestroy unregisters it. The VIP state is refreshed
     * at the same time.
     */
    private void initAd() {
        mSplashFinishBroadcastReceiver =
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // 开屏
                        shownAd = true;
                        onShownSplashAd();
                    }
                };
        LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext())
                .registerReceiver(
                        mSplashFinishBroadcastReceiver,
                        new IntentFilter("finish_navigation_activity"));
        VipManager.getInstance().refresh();
    }

    /**
     * Acts only when the splash ad has been shown and the activity is resumed. Branches are tried
     * in order: a push with open_page 5 and a theme key, a routed "key_intent", a serialized
     * "key_theme", then the theme detail popup; otherwise the intercept flags are cleared.
     * onResume calls this again whenever shownAd is true.
     */
    public void onShownSplashAd() {
        Intent intent = getIntent();

        if (shownAd && !isPaused) {
            // Example: pub_id=12, open_page=5, theme_key present and no detail shown yet opens the
            // theme detail screen with source "push" and pub id 12. If theme_key is empty nothing
            // opens and shownDetailAd stays false; if a detail was already shown, the later
            // branches are tried instead.
            if (intent != null && intent.hasExtra("pub_id")
                    && 5 == intent.getIntExtra("open_page", -1) && !shownDetailAd) {
                int pushPubId = intent.getIntExtra("pub_id", -1);
                // 主题详情页
                String key = intent.getStringExtra("theme_key");
                if (!TextUtils.isEmpty(key)) {
                    Item item = new Item();
                    item.key = key;
                    startActivity(ThemeContentActivity.Companion.createPushIntent(this, item, "push", pushPubId));
                    shownDetailAd = true;
                }
            } else if (intent != null && intent.hasExtra("key_intent")) {
                IntentPack intentPack = intent.getParcelableExtra("key_intent");
                Intent newIntent = IntentRouter.Companion.createIntent(this, intentPack);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // This branch has no shownDetailAd guard; removing the extra is what keeps a later
                // onResume from launching the routed intent again.
                intent.removeExtra("key_intent");
                startActivity(newIntent);
            } else if (intent != null && intent.hasExtra("key_theme") && !shownDetailAd) {
                Theme theme = (Theme) getIntent().getSerializableExtra("key_theme");
                if (theme != null) {
                    Intent newIntent = ThemeContentActivity.Companion.createThemeIntent(this, theme, mSource);
                    // Every extra of the incoming intent is forwarded to the theme screen as well
                    // as the theme itself.
                    newIntent.putExtras(intent.getExtras());
                    startActivity(newIntent);
                    ThemeDetailPopManager.getInstance().dismiss();
                    shownDetailAd = true;
                }
            } else if (ThemeDetailPopManager.isEnabled() && ThemeDetailPopManager.getInstance().canShow()
                    && !isPaused) {

                if (!shownDetailAd) {
                    ThemeDetailPopManager.getInstance().showDetail(getApplication(), mSource);
                    shownDetailAd = true;
                }

            } else {
                if (interceptShowCheckIn) {
                    interceptShowCheckIn = false;
                    justShowSplashAd = false;

                }
            }
        } else {
            // Splash ad not yet shown: while resumed, clear any pending intercept the same way.
            if (!isPaused) {
                if (interceptShowCheckIn) {
                    interceptShowCheckIn = false;
                    justShowSplashAd = false;

                }
            }

        }
    }

    private String mFromSilentPushCount;
    private String mFromSilentPushText;

    /**
     * Reads the push-related extras once at creation. A notification tracking event is armed when
     * the source is "push_notif" and is_pull_msg is above 0; onStop then logs it only if
     * is_pull_msg is not 1, so a value of 2 logs and 1 does not.
     */
    private void initPushFeat() {
        // initial params
        mFromSilentPush = getIntent().getBooleanExtra("from_silent_push", false);
        mFromSilentPushCount = getIntent().getStringExtra("from_silent_push_count");
        mFromSilentPushText = getIntent().getStringExtra("from_silent_push_text");
        mSource = getIntent().getStringExtra("key_source");
        mIsPullMsg = getIntent().getIntExtra("is_pull_msg", 0);
        mPubId = getIntent().getIntExtra("pub_id", -1);
        if ("push_notif".equals(mSource) && mIsPullMsg > 0) {
            mCanTrackNotify = true;
        }

        // A silent-push launch with no source updates the silent push state with 0.
        if (mFromSilentPush && TextUtils.isEmpty(mSource)) {
            PushUtils.updateSilentPush(getApplicationContext(), 0);
        }

        int pubId = getIntent().getIntExtra("pub_id", -1);
        int type = getIntent().getIntExtra("open_page", -1);
        // Both pub_id and open_page present: search history is enabled, which onDestroy turns back
        // off, and the keyboard setup dialog is skipped.
        if (pubId != -1 && type != -1) {
            SearchHistoryStore sp = (SearchHistoryStore) ServiceLocator.get(ServiceKey.SERVICE_SETTING);
            sp.setHistoryEnabled(true);
            InputMethodChecker.getInstance().skipSetupDialog = true;
        }
    }

    /**
     * After recreation the fragment manager has already re-added the fragments, so they are looked
     * up by their class-name tags, the same tags switchFragment adds them with; new instances are
     * made only when none is found, avoiding duplicates in the container.
     */
    private void initFragment(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mStoreFragment = (StoreFragment) getSupportFragmentManager().findFragmentByTag(StoreFragment.class.getName());
            mStickerStoreFragment = (StickerStoreFragment) getSupportFragmentManager().findFragmentByTag(StickerStoreFragment.class.getName());
            mMineFragment = (UserMineFragment) getSupportFragmentManager().findFragmentByTag(UserMineFragment.class.getName());
        }
        if (mStoreFragment == null) {
            mStoreFragment = new StoreFragment();
        }
        if (mStickerStoreFragment == null) {
            mStickerStoreFragment = new StickerStoreFragment();
        }
        if (mMineFragment == null) {
            mMineFragment = new UserMineFragment();
        }

        // Needs mSource, so initPushFeat must run first.
        mStickerStoreFragment.setSource(mSource);
    }

    private ImageView mStoreBgIV;
    private View mStoreIndicator;
    private ImageView mStoreIconIV;
    private View mContentReddot;
    private ImageView mContentBgIV;
    private ImageView mContentIconIV;
    private ImageView mVipBgIV;
    private View mVipIndicator;
    private ImageView mVipIconIV;
    private View mUserTab;
    private View mUserReddot;
    private ImageView mUserBgIV;
    private View mUserIndicator;
    private ImageView mUserIconIV;

    /**
     * Binds the tab views, registers them with the tab animator and sets click listeners; every
     * tap both switches the tab and logs a nav click.
     */
    private void initTabContainer() {
        mStoreBgIV = (ImageView) findViewById(R.id.store_tab_selected_bg);
        mStoreIndicator = findViewById(R.id.store_tab_indicator);
        mStoreIconIV = (ImageView) findViewById(R.id.store_tab_button);
        mContentBgIV = (ImageView) findViewById(R.id.content_tab_selected_bg);
        mContentIndicator = findViewById(R.id.content_tab_indicator);
        mContentIconIV = (ImageView) findViewById(R.id.content_tab_button);
        mContentReddot = findViewById(R.id.content_tab_reddot);
        mVipBgIV = (ImageView) findViewById(R.id.vip_tab_selected_bg);
        mVipIndicator = findViewById(R.id.vip_tab_indicator);
        mVipIconIV = (ImageView) findViewById(R.id.vip_tab_button);
        mUserBgIV = (ImageView) findViewById(R.id.user_tab_selected_bg);
        mUserIndicator = findViewById(R.id.user_tab_indicator);
        mUserIconIV = (ImageView) findViewById(R.id.user_tab_button);
        mUserReddot = findViewById(R.id.user_tab_reddot);
        mUserTab = findViewById(R.id.user_tab);
        getNavigationTabAnim().setStoreViews(mStoreBgIV, mStoreIndicator, mStoreIconIV);
        getNavigationTabAnim().setContentViews(mContentBgIV, mContentIndicator, mContentIconIV);
        getNavigationTabAnim().setVipViews(mVipBgIV, mVipIndicator, mVipIconIV);
        getNavigationTabAnim().setUserViews(mUserBgIV, mUserIndicator, mUserIconIV);

        findViewById(R.id.store_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCurrentTab(NavigationTab.Store);
                reportTabClick(NavigationTab.Store);
            }
        });

        findViewById(R.id.content_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCurrentTab(NavigationTab.Content);
                reportTabClick(NavigationTab.Content);
                // First visit of the content tab: open the sticker guide
                if (!PrefUtils.getBoolean(AppContextHolder.getInstance().getContext(), "key_show_sticker_guide", false)) {
                    // Posted so the sticker sub-tab is chosen after the tab switch and this click
                    // have finished; the preference written inside makes the guide open only on
                    // the first visit.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mStickerStoreFragment.selectTabAt(0);
                            PrefUtils.putBoolean(AppContextHolder.getInstance().getContext(), "key_show_sticker_guide", true);
                            // The state is created under this class name plus "_emmit" and marks
                            // the sticker guide as open and to be shown.
                            ClipboardData data = ((StateService) ServiceLocator.get(ServiceKey.SERVICE_STATE)).createState(getClass().getName() + "_emmit",
                                    "state_sticker_guide");
                            data.put("sticker_store_guide_open", Boolean.TRUE);
                            data.put("show_sticker_guide", Boolean.TRUE);
                            data.commit();
                        }
                    });
                }
            }
        });

        findViewById(R.id.vip_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCurrentTab(NavigationTab.Vip);
                reportTabClick(NavigationTab.Vip);
            }
        });

        // The Vip tab is hidden right after its listener is set, so a tap cannot reach that
        // listener.
        findViewById(R.id.vip_tab).setVisibility(View.GONE);

        mUserTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCurrentTab(NavigationTab.User);
                reportTabClick(NavigationTab.User);
            }
        });
    }

    public boolean currentTabIsContentStore() {
        return mCurrentTab == NavigationTab.Content;
    }
    public boolean currentTabIsStore() {
        return mCurrentTab == NavigationTab.Store;
    }

    /**
     * Stored in a static field so other screens can read this page's launch source.
     */
    private void initPageReport() {
        AnalyticsEvent.pageSource = mSource;
    }

    /**
     * Source "theme" maps "from_theme" to "more"; otherwise a "fromtheme" extra maps it to
     * "apply".
     */
    private void initKeyboardMenuEnterReport() {
        AnalyticsEvent.AnalyticsEventBuilder builder = AnalyticsEvent.builder();
        if ("theme".equals(mSource)) {
            builder.put("from_theme", "more");
        } else if (getIntent().hasExtra("fromtheme")) {
            builder.put("from_theme", "apply");
        }
    }

    /**
     * Runs during onCreate after the download button is bound, because the red-dot refresh reads
     * downloadRedDotIV without a null check.
     */
    private void initTheme2Kika(boolean isInitAd) {
        updateDownloadRetDotVisibility();
        showPrivacyDialog();
    }

    /**
     * Adds the target fragment on first use with its class name as tag, hides the others and, for
     * Vip, hides all three so the container is empty. commitAllowingStateLoss avoids an exception
     * if this runs after state was saved; executePendingTransactions applies the change at once so
     * the caller can use the fragment immediately.
     */
    private void switchFragment(NavigationTab tab) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (tab) {
            case Store:
                if (mStoreFragment.isAdded()) {
                    transaction.show(mStoreFragment);
                } else {
                    transaction.add(R.id.fragment_container, mStoreFragment, mStoreFragment.getClass().getName()).show(mStoreFragment);
                }
                if (mStickerStoreFragment.isAdded()) {
                    transaction.hide(mStickerStoreFragment);
                }
                if (mMineFragment.isAdded()) {
                    transaction.hide(mMineFragment);
                }
                transaction.commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
                break;
            case Content:
                if (mStickerStoreFragment.isAdded()) {
                    transaction.show(mStickerStoreFragment);
                } else {
                    transaction.add(R.id.fragment_container, mStickerStoreFragment, mStickerStoreFragment.getClass().getName()).show(mStickerStoreFragment);
                }
                if (mStoreFragment.isAdded()) {
                    transaction.hide(mStoreFragment);
                }
                if (mMineFragment.isAdded()) {
                    transaction.hide(mMineFragment);
                }
                transaction.commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
                break;
            case Vip:
                if (mStickerStoreFragment.isAdded()) {
                    transaction.hide(mStickerStoreFragment);
                }
                if (mStoreFragment.isAdded()) {
                    transaction.hide(mStoreFragment);
                }
                if (mMineFragment.isAdded()) {
                    transaction.hide(mMineFragment);
                }
                transaction.commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
                break;
            case User:
                if (mMineFragment.isAdded()) {
                    transaction.show(mMineFragment);
                } else {
                    transaction.add(R.id.fragment_container, mMineFragment, mMineFragment.getClass().getName()).show(mMineFragment);
                }
                if (mStoreFragment.isAdded()) {
                    transaction.hide(mStoreFragment);
                }
                if (mStickerStoreFragment.isAdded()) {
                    transaction.hide(mStickerStoreFragment);
                }
                transaction.commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
                break;
        }
    }

    /**
     * Init order matters: push extras before fragments (setSource), the download button before
     * initTheme2Kika (red-dot refresh), and views, bubble layout and floating buttons before the
     * first setCurrentTab in initCurrentSelectedNavigationItem.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_new);
        // Paired with the unregister at the end of onDestroy; onMessageEvent receives posts on the
        // main thread.
        EventBus.getDefault().register(this);
        newDownloadGuide = "1".equals(AppPreferences.getInstance().getString("n_t_g", "0"));
        mPopContainer = (RelativeLayout) findViewById(R.id.pop_container);
        initAd();
        initPushFeat();
        initFragment(savedInstanceState);
        initTabContainer();
        initTabUserGuide();
        initThemeRecommend();
        initCustomThemeGuide();
        initHowToUseGuide();
        AudioHapticManager.getInstance().initVibrator();
        initDownloadFloatingActionButton();
        initTheme2Kika(true);
        initPageReport();
        initKeyboardMenuEnterReport();
        initReddot();
        // 初次创建界面时，选中相应的tab
        if (savedInstanceState == null) {
            initCurrentSelectedNavigationItem();
        }
        ThemeManager.getInstance().init(null);
    }

    private View mContentIndicator;
    private boolean contentReddotStatus;
    /**
     * The dot shows only when the persisted flag is true and the "textface_reddot" preference
     * equals "1"; the flag is kept in contentReddotStatus even when the dot stays hidden.
     */
    private void initReddot() {
        contentReddotStatus = RedDotPrefs.get("home_display_reddot_emoticon");
        if (contentReddotStatus && mContentReddot != null) {
            if ("1".equals(AppPreferences.getInstance().getString(AB_TEXTFACE_REDDOT, "0"))) {
                mContentReddot.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Picks the first tab from the intent, in priority order: push pub_id plus open_page, font
     * file extras, a "currentFragment" name, the emoji-entry flag, third-party flags, then
     * mSource. If nothing matches, the store tab opens on its for-you sub-tab.
     */
    private void initCurrentSelectedNavigationItem() {
        Intent intent = getIntent();
        // 来自theme的push
        if (intent.hasExtra("pub_id") && intent.hasExtra("open_page")) {
            int openPage = intent.getIntExtra("open_page", -1);
            // open_page 22 gives sound, 4 font, 3 emoji, 2 and 28 theme, 54 the content tab, and 5
            // or any other value the for-you sub-tab.
            switch (openPage) {
                case 22:
                    if (mStoreFragment != null) {
                        setCurrentTab(NavigationTab.Store);
                        mStoreFragment.selectSoundTab();
                    }
                    break;
                case 4:
                    if (mStoreFragment != null) {
                        setCurrentTab(NavigationTab.Store);
                        mStoreFragment.selectFontTab();
                    }
                    break;
                case 3:
                    if (mStoreFragment != null) {
                        setCurrentTab(NavigationTab.Store);
                        mStoreFragment.selectEmojiTab();
                    }
                    break;
                case 2:
                    setCurrentTab(NavigationTab.Store);
                    mStoreFragment.selectThemeTab();
                    break;
                // The category screen opens on top only when both the key and the title are
                // non-empty; the store theme sub-tab is selected underneath either way.
                case 28:
                    String categoryKey = intent.getStringExtra("theme_key");
                    String categoryTitle = intent.getStringExtra("title");
                    if (!TextUtils.isEmpty(categoryKey) && !TextUtils.isEmpty(categoryTitle)) {
                        startActivity(CategoryThemesActivity.newIntent(this, categoryKey, categoryTitle,
                                "push_more"));
                    }
                    setCurrentTab(NavigationTab.Store);
                    mStoreFragment.selectThemeTab();
                    break;
                case 54:
                    setCurrentTab(NavigationTab.Content);
                    break;

                case 5:
                    setCurrentTab(NavigationTab.Store);
                    mStoreFragment.selectForyouTab();
                    break;

                default:
                    setCurrentTab(NavigationTab.Store);
                    mStoreFragment.selectForyouTab();
                    break;
            }
        } else if (Font.isSupport() && intent.hasExtra("fontPath") && intent.hasExtra("fontName")) {
            if (mStoreFragment != null) {
                setCurrentTab(NavigationTab.Store);
                mStoreFragment.selectFontTab();
            }
        } else if (intent.hasExtra("currentFragment")) {
            String currentFragment = getIntent().getStringExtra("currentFragment");
            if ("sound_store".equals(currentFragment)) {
                if (mStoreFragment != null) {
                    setCurrentTab(NavigationTab.Store);
                    mStoreFragment.selectSoundTab();
                }
            } else if ("theme".equals(currentFragment)) {
                setCurrentTab(NavigationTab.Store);
                mStoreFragment.selectThemeTab();
            } else if (Font.isSupport() && "fonts".equals(currentFragment)) {
                if (mStoreFragment != null) {
                    setCurrentTab(NavigationTab.Store);
                    mStoreFragment.selectFontTab();
                }
            } else if ("emoji".equals(currentFragment)) {
                if (mStoreFragment != null) {
                    setCurrentTab(NavigationTab.Store);
                    mStoreFragment.selectEmojiTab();
                }
            }
        } else if (intent.hasExtra("openThemeFormEmojiEntry")) {
            setCurrentTab(NavigationTab.Store);
            if (intent.getBooleanExtra("openThemeFormEmojiEntry", false)) {
                mStoreFragment.selectThemeTab();
            }
        } else {
            // When several third-party flags are set the first wins, in the order theme, emoji,
            // sound (only if supported), emoticon.
            boolean fromThird = getIntent().getBooleanExtra("from_third", false);
            boolean fromThirdEmoji = getIntent().getBooleanExtra("from_third_emoji", false);
            boolean fromThirdSound = getIntent().getBooleanExtra("from_third_sound", false);
            boolean fromThirdEmoticon = getIntent().getBooleanExtra("from_third_emoticon", false);
            if (fromThird) {
                setCurrentTab(NavigationTab.Store);
                mStoreFragment.selectThemeTab();
            } else if (fromThirdEmoji) {
                setCurrentTab(NavigationTab.Store);
                mStoreFragment.selectEmojiTab();
            } else if (fromThirdSound && Sound.isSupport()) {
                setCurrentTab(NavigationTab.Store);
                mStoreFragment.selectSoundTab();
            } else if (fromThirdEmoticon) {
                setCurrentTab(NavigationTab.Store);
                mStoreFragment.selectEmoticonTab();
            } else {
                if ("kb_emoji".equals(mSource)) {
                    setCurrentTab(NavigationTab.Content);
                    mStickerStoreFragment.selectTabAt(mStickerStoreFragment.TAB_ALL);
                } else if ("kb_sticker_maker_popup".equals(mSource)) {
                    setCurrentTab(NavigationTab.Content);
                    final LayoutInflater wLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View mRootView = wLayoutInflater.inflate(R.layout.dialog_sticker_maker_waiting, null, false);
                    TextView content = mRootView.findViewById(R.id.tv_sticker_maker_waiting_content);
                    ObjectAnimator mAnimator = ObjectAnimator.ofFloat(content, "alpha", 1f, 0.2f, 1.0f);
                    mAnimator.setDuration(1000);
                    mAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    CommonDialog goMarketDialog = new CommonDialog.DialogBuilder(NavigationActivityNew.this).setCustomView(mRootView, false).build();
                    if (AppInstallUtils.isPlayStoreInstalled(AppContextHolder.getInstance().getContext())) {
                        content.setText(R.string.previous_jump_gp_text);
                        mHandler.postDelayed(() -> {
                            mAnimator.cancel();
                            dismissDialog();
                            PackageUtils.openAppPage(AppContextHolder.getInstance().getContext(), "com.image.fun.stickers.create.maker", null);
                        }, 2000);
                    } else {
                        content.setText(R.string.previous_jump_gp_text);
                        mHandler.postDelayed(() -> {
                            mAnimator.cancel();
                            dismissDialog();
                            // The market call also passes a tag ending in ChannelConfig.channel.
                            MarketHelper.openMarket(AppContextHolder.getInstance().getContext(), "com.image.fun.stickers.create.maker", "kb_stickertab_popup_ACME" + ChannelConfig.channel);
                        }, 2000);
                    }
                    showDialog(goMarketDialog);
                    mAnimator.start();
                } else {
                    // Plain launch: the theme detail popup is prepared so onShownSplashAd can show
                    // it later.
                    ThemeDetailPopManager.getInstance().prepare(getApplication());
                    setCurrentTab(NavigationTab.Store);
                    mStoreFragment.selectForyouTab();
                }
            }
        }
    }

    public TextView mTvTips;
    // 首页创意提示
    private void initCustomThemeGuide() {
        mTvTips = (TextView) findViewById(R.id.tv_tips_to_custom);
        mTvTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toThemeCreatorActivity();
            }
        });

        mFabToCustom = (FloatingActionButton) findViewById(R.id.fab_to_custom);
        mFabToCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toThemeCreatorActivity();
                reportDiyFloatClick();
            }
        });

        Drawable drawable0 = mTvTips.getBackground();
        // Auto-mirroring flips the tip background in right-to-left layouts.
        drawable0.setAutoMirrored(true);
    }

    private void toThemeCreatorActivity() {
        startActivity(new Intent(this, DiyThemeActivity.class));
    }

    /**
     * While true, the download red dot stays hidden and onResume schedules
     * showDownloadGuideIfReady.
     */
    private boolean fabGuideAnimPending;
    /**
     * Waits until no privacy dialog is showing; the flag is cleared before the guide so it shows
     * once.
     */
    private void showDownloadGuideIfReady() {
        if (fabGuideAnimPending) {
            if (privacyHelper == null || !privacyHelper.isShowing()) {
                fabGuideAnimPending = false;
                showDownloadGuide();
            }
        }
    }
    private void showDownloadGuide() {
        reportDownloadGuideShow();
    }

    /**
     * Sets mGuidePoping at once so touches are swallowed during the 300 ms delay, then builds and
     * shows the bubble; the runnable does nothing if the activity is finishing.
     */
    public void showPopGuide(View anchor, String title, int iconRes, boolean shouldShowSkip, DismissListener listener) {
        mGuidePoping = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                mGuidePoping = false;
                // Makes the root content view clickable while the guide is up.
                findViewById(android.R.id.content).setClickable(true);
                final LayoutInflater wLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View mRootView = wLayoutInflater.inflate(R.layout.layout_sticker_guide, null, false);
                TextView title0 = (TextView) mRootView.findViewById(com.alex.max.R.id.title);
                title0.setText(title);
                ImageView icon0 = (ImageView) mRootView.findViewById(com.alex.max.R.id.icon);
                icon0.setImageResource(iconRes);
                TextView skipView = (TextView) mRootView.findViewById(R.id.btn_skip);
                if (shouldShowSkip) {
                    skipView.setVisibility(View.VISIBLE);
                } else {
                    skipView.setVisibility(View.GONE);
                }
                // Skip resets the sticker pager and then goes through onBackPressed, which sees
                // the bubble showing, dismisses it and records the guide as closed.
                skipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mStickerStoreFragment != null) {
                            mStickerStoreFragment.resetPagerPosition();
                        }
                        onBackPressed();
                    }
                });
                // Measure the guide content to size the bubble arrow
                int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                mRootView.measure(spec, spec);
                int measuredHeight = mRootView.getMeasuredHeight();
                BubbleBuilder builder = mBubbleLayout.createBubble(mRootView);
                builder.setAnchor(anchor);
                builder.setArrowSize(measuredHeight / 4, measuredHeight / 6);
                builder.setOffset(0, DensityUtils.dpToPx(getApplicationContext(), 2f));
                builder.setMargin(DensityUtils.dpToPx(getApplicationContext(), 4f));
                builder.setArrowColor(Color.parseColor("#ffffff"));
                builder.setInsetAndRadius(DensityUtils.dpToPx(getApplicationContext(), 5f),
                        DensityUtils.dpToPx(getApplicationContext(), 4f));
                builder.setListener(listener);
                builder.show();
            }
        }, 300);
    }

    private BubbleLayout mBubbleLayout;
    /**
     * Clears the touch block even when the bubble was not showing yet.
     */
    public void dismissPopGuide() {
        boolean showing = mBubbleLayout.isShowing();
        if (showing) {
            mBubbleLayout.dismiss();
        }
        mGuidePoping = false;
    }
    private void initTabUserGuide() {
        mBubbleLayout = (BubbleLayout) findViewById(R.id.bubble_container);
    }

    /**
     * Returning true without calling super drops the event, so no view receives touches while a
     * guide is pending.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mGuidePoping) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * With a bubble showing, back only closes it and records the guide as closed under this class
     * name, a different state key from the "_emmit" one used when opening; the next back press
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (mBubbleLayout.isShowing()) {
            ClipboardData data = ((StateService) ServiceLocator.get(ServiceKey.SERVICE_STATE)).createState(getClass().getName(),
                    "state_sticker_guide");
            data.put("sticker_store_guide_open", Boolean.FALSE);
            data.commit();
            mBubbleLayout.dismiss();
            if (mStickerStoreFragment != null) {
                mStickerStoreFragment.resetPagerPosition();
            }
            return;
        }
        supportFinishAfterTransition();
    }

    private RelativeLayout mPopContainer;
    @Override
    public void showThemeLikeGuide(float x, float y, View view) {
        if (!getIntent().hasExtra("key_source") || TextUtils.equals("setup", mSource)) {
            ThemeLikeHelper.showGuide();
        }
    }

    private void initThemeRecommend() {

        // The recommend popup shows only when the intent asks for it; otherwise any popup is
        // dismissed.
        if (getIntent().getBooleanExtra("needRecommendTheme", false)) {
            ThemeDetailPopManager.getInstance().showRecommend();
        } else {
            ThemeDetailPopManager.getInstance().dismiss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the superclass state is saved; fragments come back through the fragment manager and
        // are found by tag in initFragment.
        super.onSaveInstanceState(outState);
        // Do nothing
    }

    /**
     * After recreation mCurrentTab is null, so this always runs a full switch to the store tab,
     * whatever tab was selected before.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        setCurrentTab(NavigationTab.Store);
        if (mStoreFragment != null) {
            mStoreFragment.restoreState();
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * The module comes from the current tab and sub-tab; at most one check can match. Example:
     * store tab on emoji logs "howtouse_emoji_click" and opens the help for "emoji". With no match
     * the click does nothing.
     */
    private void initHowToUseGuide() {
        mFabHowToUse = (FloatingActionButton) findViewById(R.id.fab_how_to_use);
        mFabHowToUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String entry = "";
                String module = "";
                if (mStickerStoreFragment != null && currentTabIsContentStore() && mStickerStoreFragment.isTabSticker()) {
                    entry = String.format("howtouse_%s_click", "stikcer");
                    module = "sticker";
                }
                if (mStoreFragment != null && currentTabIsStore() && mStoreFragment.isTabEmoji()) {
                    entry = String.format("howtouse_%s_click", "emoji");
                    module = "emoji";
                }
                if (mStoreFragment != null && currentTabIsStore() && mStoreFragment.isTabEmoticon()) {
                    entry = String.format("howtouse_%s_click", "textface");
                    module = "emoticon";
                }
                if (!TextUtils.isEmpty(module)) {
                    startActivity(HowToUseActivity.newIntent(NavigationActivityNew.this, module));
                    Analytics.getInstance().logEventWithData(entry, null, 2);
                }
            }
        });
    }

    /**
     * The download type defaults to "theme"; on the store tab it follows the sub-tab, on content
     * it is "sticker" and on Vip "theme". The User tab does nothing, and the button is hidden
     * there anyway.
     */
    private void initDownloadFloatingActionButton() {
        mFabToDownload = (FloatingActionButton) findViewById(R.id.fab_to_download);
        downloadRedDotIV = findViewById(R.id.downloadRedDotIV);
        downloadClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String downloadType = "theme";
                switch (mCurrentTab) {
                    case Store:
                        if (mStoreFragment != null) {
                            if (mStoreFragment.isTabEmoji()) {
                                downloadType = "emoji";
                            } else if (mStoreFragment.isTabFont()) {
                                downloadType = "font";
                            } else if (mStoreFragment.isTabSound()) {
                                downloadType = "sound";
                            } else if (mStoreFragment.isTabEmoticon()) {
                                downloadType = "emoticon";
                            }
                            startActivity(MyDownloadsActivity.newIntent(NavigationActivityNew.this, downloadType));
                        }
                        // Clicking from the store tab stores a flag that keeps the download red
                        // dot hidden from then on.
                        PrefUtils.putBoolean(getApplicationContext(), STORE_DOWNLOAD_ENTRY_CLICKED, true);
                        updateDownloadRetDotVisibility();
                        break;
                    case Content:
                        startActivity(MyDownloadsActivity.newIntent(NavigationActivityNew.this, "sticker"));
                        reportDownloadFloatBtnClick("sticker");
                        break;
                    case Vip:
                        startActivity(MyDownloadsActivity.newIntent(NavigationActivityNew.this, "theme"));
                        reportDownloadFloatBtnClick("VIPtab");
                        break;
                }
            }
        };
        mFabToDownload.setOnClickListener(downloadClickListener);
    }

    /**
     * Event names join a prefix and a suffix, e.g. "diy_float_new_click".
     */
    private void reportDiyFloatClick() {
        AnalyticsEvent.AnalyticsEventBuilder builder = AnalyticsEvent.builder();
        Analytics.getInstance().logEventWithData("diy_float_" + "new_click", builder.build(), 2);
    }

    private void reportDiyFloatShow() {
        AnalyticsEvent.AnalyticsEventBuilder builder = AnalyticsEvent.builder();
        Analytics.getInstance().logEventWithData("diy_float_" + "new_show", builder.build(), 2);
    }

    private void reportDownloadFloatBtnClick(String source) {
        AnalyticsEvent.AnalyticsEventBuilder builder = AnalyticsEvent.builder();
        builder.put("source", source);
        Analytics.getInstance().logEventWithData("download_float_" + "new_click", builder.build(), 2);
    }

    private void reportDownloadFloatShow() {
        AnalyticsEvent.AnalyticsEventBuilder builder = AnalyticsEvent.builder();
        Analytics.getInstance().logEventWithData("download_float_" + "new_show", builder.build(), 2);
    }

    private void reportDownloadGuideShow() {
        AnalyticsEvent.AnalyticsEventBuilder builder = AnalyticsEvent.builder();
        Analytics.getInstance().logEventWithData("download_float_" + "guide_show", builder.build(), 2);
    }

    /**
     * Runs on every tap, even on the tab already selected, unlike the tab_*_show events, which
     * setCurrentTab logs only on a real change. Example: User gives "nav_user_click".
     */
    private void reportTabClick(NavigationTab tab) {
        String tabStr = "";
        switch (tab) {
            case Store:
                tabStr = "store";
                break;
            case Content:
                tabStr = "content";
                break;
            case Vip:
                tabStr = "vip";
                break;
            case User:
                tabStr = "user";
                break;
        }
        Analytics.getInstance().logEvent("nav_" + tabStr + "_click", 2);
    }

    public static final String STORE_DOWNLOAD_ENTRY_CLICKED = "store_download_entry_clicked";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK &&
                THEME_TRY_REQUEST_CODE == requestCode) {
            showPrivacyDialog();
        }

    }

    /**
     * isPaused is cleared before onShownSplashAd so the routing can act; mGuidePoping is cleared
     * so a touch block left from before the pause does not persist.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        mGuidePoping = false;
        Intent intent = getIntent();
        // The drawer request is consumed by writing false back, so a later resume does not jump to
        // the user tab again.
        if (intent != null && intent.getBooleanExtra("ACTION_OPEN_DRAWER", false)) {
            intent.putExtra("ACTION_OPEN_DRAWER", false);
            setCurrentTab(NavigationTab.User);
        }

        if (shownAd) {
            onShownSplashAd();
        }
        // With the guide pending and no privacy dialog showing, the check runs 100 ms later if
        // still resumed, and this resume skips the red-dot refresh.
        if (fabGuideAnimPending) {
            if (privacyHelper == null || !privacyHelper.isShowing()) {
                mHandler.postDelayed(() -> {
                    if (isPaused) return;
                    showDownloadGuideIfReady();
                }, 100);
                return;
            }
        }
        updateDownloadRetDotVisibility();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ThemeStore.getInstance().refresh();
        // Both intercept flags must be set for onStart to clear them.
        if (interceptShowCheckIn && justShowSplashAd) {
            interceptShowCheckIn = false;
            justShowSplashAd = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        dismissDialog();

        // Removes a pending setup dialog post and marks the checker paused.
        mSetupDialogHandler.removeCallbacks(mShowDialog1);
        InputMethodChecker.getInstance().paused = true;
    }

    @Override
    protected void onDestroy() {
        if (mSplashFinishBroadcastReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mSplashFinishBroadcastReceiver);
            } catch (Exception e) {
                //do nothing
            }
        }
        SearchHistoryStore sp = ((SearchHistoryStore)ServiceLocator.get(ServiceKey.SERVICE_SETTING));
        sp.setHistoryEnabled(false);
        InputMethodChecker.getInstance().release();
        super.onDestroy();
        if (Font.isSupport()) {
            Font.getInstance().setFontPackChangeFontCallBack(null);
        }
        try {
            Glide.get(AppContextHolder.getInstance().getContext()).clearMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The VIP manager is released only when the launch ad is disabled.
        if (!LaunchSourceKt.isLaunchAdEnabled()) {
            VipManager.getInstance().release();
        }
        GuideStateManager.reset();
        AdStateManager.reset();
        // Written on every destroy, so the flag is true once this screen has been destroyed.
        PrefUtils.putBoolean(this, "avoid_permission_dialog_in_navigation", true);
        AnalyticsEvent.clear();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // One-shot: the flag is cleared so the notification click is counted once per arming.
        if (mCanTrackNotify) {
            mCanTrackNotify = false;
            // tracking
            AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder();
            builder.put("pubId", "" + mPubId);
            if (mIsPullMsg != 1) {
                Analytics.getInstance().logEventWithData("pull_msg_click", builder.build(), 2);
            }
        }
        AnalyticsEvent.AnalyticsEventBuilder builder = AnalyticsEvent.builder();
        builder.put("source", mSource);
        // Logs a home-page event when the stored duration parses to a positive integer; a
        // non-numeric value is caught and nothing is logged.
        String openSelfDuration = AppPreferences.getInstance().getString("openSelf_duration_go_home", "0");
        try {
            if (Integer.parseInt(openSelfDuration) > 0) {
                Analytics.getInstance().logEventWithData("open_self_home_page", builder.build(), 2);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Updates source and pull flag but not mPubId. setIntent comes before the routing below so
        // its getIntent calls read the new extras.
        super.onNewIntent(intent);
        mSource = intent.getStringExtra("key_source");
        mIsPullMsg = intent.getIntExtra("is_pull_msg", 0);
        if ("push_notif".equals(mSource) && mIsPullMsg > 0) {
            mCanTrackNotify = true;
        }
        setIntent(intent);
        shownDetailAd = false;
        setCurrentTab(NavigationTab.Store);
        // With the launch ad enabled, shownAd becomes true only when "mob_open_sefID" is empty;
        // otherwise it waits for the splash broadcast. The onResume that follows then runs
        // onShownSplashAd.
        if (LaunchSourceKt.isLaunchAdEnabled()) {
            shownAd = false;
            if (TextUtils.isEmpty(getIntent().getStringExtra("mob_open_sefID"))) {
                shownAd = true;
            }
        }
        initCurrentSelectedNavigationItem();
    }

    private boolean mFromSilentPush = false;
    private boolean mCanTrackNotify;

    @Override
    public void initStatusBar() {
        StatusBarUtils.applyStatusBar(this);
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    /**
     * The dot shows only when all five hold: newDownloadGuide, the button never clicked, the
     * button visible, the store tab on its home or theme sub-tab, and no pending guide. Example:
     * store tab on fonts leaves it GONE. onCreate must bind downloadRedDotIV before the first
     * call.
     */
    public void updateDownloadRetDotVisibility() {
        boolean isDownloadFabClicked = PrefUtils.getBoolean(getApplicationContext(),
                STORE_DOWNLOAD_ENTRY_CLICKED, false);
        boolean isDownloadFabVisible = mFabToDownload != null && mFabToDownload.getVisibility() == View.VISIBLE;
        boolean isStoreForyouTabVisible = (mCurrentTab == NavigationTab.Store &&
                mStoreFragment != null && (mStoreFragment.currentIsHomeTab() || mStoreFragment.currentIsThemeTab()));
        if (newDownloadGuide && !isDownloadFabClicked && isDownloadFabVisible && isStoreForyouTabVisible && !fabGuideAnimPending) {
            downloadRedDotIV.setVisibility(View.VISIBLE);
        } else {
            downloadRedDotIV.setVisibility(View.GONE);
        }
    }

    private boolean checkThemeLikeGuideCondition() {
        if (mStoreFragment != null) {
            return mStoreFragment.checkThemeLikeGuideCondition();
        } else {
            return false;
        }
    }

    /**
     * Posted events run on the main thread, so view updates here are allowed.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        // 消息处理
        if (message.type == EventMessage.EventType.UPDATE_DOWNLOAD_RETDOT_VISIBILITY)
            updateDownloadRetDotVisibility();
        if (message.type == EventMessage.EventType.LOGIN_GUIDE_FINISH) {
            checkThemeLikeGuideCondition();
        }
    }

    /**
     * Preference key whose value must be "1" for initReddot to show the content red dot.
     */
    private static final String AB_TEXTFACE_REDDOT = "textface_reddot";
    public static final String IS_PULL_MSG = "is_pull_msg";

    private static ObjectAnimator themeLikeIconAnimator;
}
