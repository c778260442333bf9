/*
 * Builds the keyboard's sticker panel: a tab bar with a store button and an add icon on top, a
 * ViewPager of sticker groups below it, and a bubble overlay for a one-time guide. Construction
 * registers the broadcast and package listeners, builds the views and starts an asynchronous load.
 * The succeed callback fills the adapter, puts the recent group (key "-1") and the optional emoji
 * maker group (key "-2") in front, picks the start page and adds one tab per group. The host then
 * calls show, onStop, hide and onDestroy; show rebuilds everything through hide and showLayout
 * whenever dataChange has been set.
 */
package com.bralerix.inputmethod.keyboard;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.collection.SparseArrayCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.inputmethod.latin.LatinIME;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.kika.modulesystem.workman.WorkMan;
import com.kika.modulesystem.workman.WorkMode;
import com.bralerix.application.AppContextHolder;
import com.bralerix.ikeyboarduirestruct.NavigationActivity;
import com.bralerix.model.Sticker2;
import com.bralerix.model.keyboard.OnlineStickerObject;
import com.bralerix.receiver.ApkMonitorReceiver;
import com.bralerix.widget.bubble.BubbleBuilder;
import com.bralerix.widget.bubble.BubbleLayout;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import analytics.AnalyticsEvent;
import handler.ApkChangeListener;
import board.BoardType;
import common.EmptyLists;
import prefs.AppPreferences;
import event.EventMessage;
import executor.ThreadPools;
import image.IconTransformation;
import analytics.Analytics;
import manager.StickerGroupSync;
import helper.ViewUtils;
import theme.ThemeManager;
import tracker.StayTracker;
import layout.FunLayoutSizes;
import fun.FunViewFactory;
import util.system.BitmapThemeUtils;
import util.system.DensityUtils;
import util.system.Logger;
import util.system.PackageUtils;
import util.system.PrefUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own click, page-change, load, save and track callback, so the adapter, the load task
 * and the sticker sync singleton all report back into this one object.
 */
public class Sticker2ContainerLayout extends RelativeLayout
        implements View.OnClickListener, StickerGroupSync.Listener,
        ViewPager.OnPageChangeListener, TrackCallback, StickerGroupSync.Callback, ApkChangeListener {

    private static final String TAG = "Sticker2";
    private AppCompatImageView mIvAdd;
    private FrameLayout mActionStore;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    /**
     * The only running load; it is cancelled before a new one starts and in onDestroy, so just the
     * newest result reaches succeed.
     */
    private StickerGroupSync.LoadTask mLoadTask;
    /**
     * Stays false until the first show; after that, a show with no data change only refetches the
     * recent page.
     */
    private boolean init;
    private StickerContentAdapter mStickerContentAdapter;
    /**
     * Set by the broadcast receiver or by removal of the emoji maker package, and consumed by the
     * next show, which rebuilds the panel.
     */
    private boolean dataChange;
    private Drawable mPlaceHolderDrawable;
    private BubbleLayout mBubbleLayout;
    private ObjectAnimator mRotateAnimator;
    private Runnable mRotateAnimatorRunnable;
    /**
     * True only when the "sticker_emojimaker_tab_show" preference is "1"; either this or an
     * installed emoji maker package adds the emoji maker tab.
     */
    private boolean emojimakerTabAddConfig = false;
    /**
     * Kept so onStop can cancel a pending auto-dismiss of the guide bubble.
     */
    private Runnable mGuideDismissRunnable = null;
    /**
     * Makes the red dot and the guide fire once per rotation run; onStop sets it to true so a late
     * animation frame does nothing.
     */
    private boolean mIsShownTips = false;
    /**
     * Page whose view receives onHide when a different page is selected.
     */
    private int mLastPagerPosition = 0;
    /**
     * Stamped in showLayout; hide reports the time elapsed since then as the stay duration.
     */
    private long mEnterTime;

    /**
     * The intent is stored before initLayout because initLayout reaches getLocalStickerGroups
     * through showLayout, and that method reads the intent's "id" extra.
     */
    public Sticker2ContainerLayout(Context context, Intent intent) {
        super(context);
        mData = intent;
        initLayout();
    }

    /**
     * The XML constructors leave mData null, so the load requests no particular group and
     * showRedDot never asks for a count badge.
     */
    public Sticker2ContainerLayout(Context context, AttributeSet attr) {
        super(context, attr);
        initLayout();
    }

    public Sticker2ContainerLayout(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initLayout();
    }

    /**
     * Only marks the data as stale; the rebuild waits for the next show so a hidden panel does no
     * work.
     */
    protected BroadcastReceiver mSticker2BroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dataChange = true;
        }
    };

    private View createEmojiMakerTabView() {
        View tabView = LayoutInflater.from(getContext()).inflate(R.layout.view_sticker2_emoji_maker_tab, this, false);
        return tabView;
    }

    /**
     * Key "-2" returns the inflated emoji maker tab. Key "-1" returns a 24dp recent icon, tinted
     * with the theme color, in its active or normal form. Any other key returns a 26dp image with
     * 1dp padding whose icon Glide loads, showing the tinted placeholder while loading and on
     * error. GIF groups are wrapped in a FrameLayout with a GIF badge at the bottom end.
     */
    private View createTabView(ViewGroup parent, Sticker2.StickerGroup stickerGroup, boolean active) {
        if ("-2".equals(stickerGroup.key)) {
            return createEmojiMakerTabView();
        }
        AppCompatImageView tv = new AppCompatImageView(parent.getContext());
        if ("-1".equals(stickerGroup.key)) {
            int halfDp = DensityUtils.dpToPx(AppContextHolder.getInstance().getContext(), 24);
            ViewGroup.LayoutParams linearLayoutParams = new ViewGroup.LayoutParams(halfDp, halfDp);
            tv.setLayoutParams(linearLayoutParams);
            tv.setColorFilter(FunViewFactory.getThemeColor(), PorterDuff.Mode.MULTIPLY);
            if (active) {
                tv.setImageResource(R.drawable.recent_active);
            } else {
                tv.setImageResource(R.drawable.recent_normal);
            }
        } else {
            int dp32 = DensityUtils.dpToPx(AppContextHolder.getInstance().getContext(), 26);
            ViewGroup.LayoutParams linearLayoutParams = new ViewGroup.LayoutParams(dp32, dp32);
            tv.setLayoutParams(linearLayoutParams);
            int one = DensityUtils.dpToPx(parent.getContext(), 1);
            tv.setPadding(one, one, one, one);
            tv.setBackgroundResource(R.drawable.background_sticker_content);
            Glide.with(parent.getContext()).load(stickerGroup.icon)
                    .apply(RequestOptions.bitmapTransform(new IconTransformation()).placeholder(mPlaceHolderDrawable).error(mPlaceHolderDrawable))
                    .into(tv);
            if (stickerGroup.isGifType()) {
                FrameLayout frameLayout = new FrameLayout(parent.getContext());
                frameLayout.setLayoutParams(linearLayoutParams);
                frameLayout.addView(tv);
                ImageView gifTv = new ImageView(parent.getContext());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
                gifTv.setLayoutParams(params);
                gifTv.setImageResource(R.drawable.ic_gifsticker_kb);
                frameLayout.addView(gifTv);
                return frameLayout;
            }
        }
        return tv;
    }

    /**
     * The store button's tag records whether a badge is visible, and onClick reports it. A count
     * above 9 shows the nine-plus view instead of digits: 12 shows the plus badge, while 3 shows
     * "3".
     */
    private void displayStoreNotifyCount(boolean visible, int number) {
        FrameLayout stNotifyFl = (FrameLayout) mActionStore.findViewById(R.id.notify_count);
        mActionStore.setTag(visible);
        stNotifyFl.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            return;
        }

        AppCompatTextView stNotifyTv = (AppCompatTextView) mActionStore.findViewById(R.id.num);
        View plusTv = mActionStore.findViewById(R.id.nine_plus);
        if (number > 9) {
            stNotifyTv.setVisibility(View.GONE);
            plusTv.setVisibility(View.VISIBLE);
        } else {
            plusTv.setVisibility(View.GONE);
            stNotifyTv.setVisibility(View.VISIBLE);
            stNotifyTv.setText(String.valueOf(number));
        }
    }

    /**
     * Same tag convention as the count badge, used when store counting is off.
     */
    private void displayStoreNotifyIcon(boolean visible) {
        AppCompatImageView stNotifyTv = (AppCompatImageView) mActionStore.findViewById(R.id.notify_icon);
        mActionStore.setTag(visible);
        stNotifyTv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The "sticker2_first_time_show" flag defaults to true and is cleared at once, so only the
     * first load ever passes showNotify as true. The intent's "id" extra is the group requested
     * for display. The task runs on the IO executor and reports back through this object's
     * callbacks.
     */
    private void getLocalStickerGroups() {
        if (mLoadTask != null) {
            mLoadTask.cancel(true);
        }

        if (Logger.isLoggable(TAG)) {
            Log.v(TAG, "getLocalStickerGroups");
        }

        boolean showNotify = PrefUtils.getBoolean(getContext().getApplicationContext(), "sticker2_first_time_show", true);
        if (showNotify) {
            PrefUtils.putBoolean(getContext().getApplicationContext(), "sticker2_first_time_show", false);
        }

        String action = null;
        if (mData != null) {
            action = mData.getStringExtra("id");
        }

        mLoadTask = new StickerGroupSync.LoadTask(getContext().getApplicationContext(), this, showNotify, action);
        mLoadTask.executeOnExecutor(ThreadPools.IO_EXECUTOR);
    }

    private boolean hasShown(Context context) {
        return PrefUtils.getBoolean(context, "emojiMakerTabClicked");
    }

    /**
     * Order matters here. The receiver is registered and the placeholder is tinted first, then the
     * tab bar is inflated and added at the top and the pager is added below it. The bubble layer
     * is added last, so it draws above both. Only then is the adapter attached and the first load
     * started through showLayout, followed by the recent-sticker migration and the package
     * listener.
     */
    private void initLayout() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.sticker_added");
        filter.addAction("coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.sticker_removed");
        filter.addAction("sticker_position_updated");
        LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).registerReceiver(mSticker2BroadcastReceiver, filter);
        mPlaceHolderDrawable = ContextCompat.getDrawable(AppContextHolder.getInstance().getContext(), R.drawable.sticker_loading);
        int color = ThemeManager.getInstance().getColor("emojiBaseContainerColor");
        mPlaceHolderDrawable = BitmapThemeUtils.tint(mPlaceHolderDrawable, color);

        int tabLayoutHeight = getContext().getResources().getDimensionPixelSize(R.dimen.sticker2_tab_height);

        String emojiTab = AppPreferences.getInstance().getString("sticker_emojimaker_tab_show", "0");
        emojimakerTabAddConfig = "1".equals(emojiTab);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        mViewPager = new ViewPager(getContext());
        // The theme is set on the context before inflation, so the material TabLayout in the tab
        // bar resolves its attributes from the app theme.
        getContext().setTheme(R.style.AppTheme);
        RelativeLayout tabLayout = (RelativeLayout) inflater.inflate(R.layout.view_sticker2_tab, this, false);
        mTabLayout = tabLayout.findViewById(R.id.tab_layout);
        mTabLayout.setSelectedTabIndicatorColor(LatinIME.getInstance().getResources().getColor(R.color.accent_color));
        mActionStore = tabLayout.findViewById(R.id.action);
        mIvAdd = tabLayout.findViewById(R.id.iv_add);
        mIvAdd.setImageResource(R.drawable.ic_textface_add);
        Drawable drawable = mIvAdd.getDrawable();
        drawable = DrawableCompat.wrap(drawable);
        int themeColor = FunViewFactory.getThemeColor();
        DrawableCompat.setTint(drawable, themeColor);
        mIvAdd.setImageDrawable(drawable);
        // Rotates the add icon from 0 to 540 degrees, one and a half turns, over 1200 ms.
        mRotateAnimator = ObjectAnimator.ofFloat(mIvAdd, "rotation", 0, 540);
        mRotateAnimator.setDuration(1200);
        mRotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Each run adds an update listener; onStop removes all of them. The red dot and the guide
        // appear once the animated fraction reaches 0.9166667, that is 495 of the 540 degrees.
        mRotateAnimatorRunnable = () -> {
            if (mRotateAnimator == null) return;
            mIsShownTips = false;
            mRotateAnimator.addUpdateListener((ValueAnimator animation) -> {
                if (mIsShownTips || animation.getAnimatedFraction() < 0.9166667f) {
                    return;
                }
                showRedDot();
                showStickerGuide();
                mIsShownTips = true;
            });
            mRotateAnimator.start();
        };
        // Overrides the accent indicator color set just above with the theme's container color.
        mTabLayout.setSelectedTabIndicatorColor(ThemeManager.getInstance().getColor("emojiBaseContainerColor"));
        mActionStore.setOnClickListener(this);
        mActionStore.setVisibility(View.VISIBLE);
        LayoutParams tvLp = new LayoutParams(LayoutParams.MATCH_PARENT, tabLayoutHeight);
        tvLp.addRule(ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        tvLp.addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        tvLp.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        addView(tabLayout, tvLp);

        LayoutParams vpLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Anchors the pager below the tab bar row, so pages never sit under the tabs.
        vpLp.addRule(BELOW, R.id.layout_sticker2_bar);
        addView(mViewPager, vpLp);

        mBubbleLayout = new BubbleLayout(getContext());
        mBubbleLayout.setVisibility(View.GONE);
        // Starts hidden and fills the whole panel, so the guide bubble can be placed anywhere
        // relative to its anchor.
        addView(mBubbleLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mStickerContentAdapter = new StickerContentAdapter(getContext(), color, this);
        // Enabled before any page exists, so the recent page fetches as soon as it is created
        // instead of showing loading.
        mStickerContentAdapter.enableRecent();
        mStickerContentAdapter.setListener(this);
        mViewPager.setAdapter(mStickerContentAdapter);
        showLayout();
        synchRecentData();
        ApkMonitorReceiver.registerListener(this);
    }

    private void setShown(Context context) {
        PrefUtils.putBoolean(context, "emojiMakerTabClicked", true);
    }

    /**
     * Resets a leftover rotation so every run starts from 0. The 200 ms delayed post goes through
     * the icon view, which lets onStop remove it.
     */
    private void showAddRotateAnimator() {
        if (mIvAdd.getRotation() != 0) {
            mIvAdd.setRotation(0);
        }
        mIvAdd.postDelayed(mRotateAnimatorRunnable, 200);
    }

    /**
     * Serves both the first build and every rebuild after hide. It restores visibility, asks the
     * sync singleton to refresh, re-adds the page listener that hide removed, starts a new load
     * and restarts the stay timer.
     */
    private void showLayout() {
        mActionStore.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
        StickerGroupSync.getInstance().refresh();
        mViewPager.addOnPageChangeListener(this);
        getLocalStickerGroups();
        mEnterTime = SystemClock.elapsedRealtime();
    }

    /**
     * With store counting on, the count shows only when the intent carried a true "red_dot" extra
     * and the sync singleton reports a red dot. Otherwise a plain icon shows while
     * "sticker2_first_time_show_notify" is still true; a store click clears that flag.
     */
    private void showRedDot() {
        if (StickerGroupSync.getInstance().isStoreCountEnabled()) {
            boolean showRedDot = false;
            if (mData != null) {
                showRedDot = mData.getBooleanExtra("red_dot", false);
            }
            displayStoreNotifyCount(showRedDot && StickerGroupSync.getInstance().hasRedDot(), StickerGroupSync.getInstance().getUnreadCount());
        } else {
            displayStoreNotifyIcon(PrefUtils.getBoolean(getContext().getApplicationContext(), "sticker2_first_time_show_notify", true));
        }
    }

    /**
     * Shown at most once per install: the preference flag is checked first and written right after
     * showing. The bubble points at the store button and dismisses itself after 2000 ms unless
     * onStop removes the runnable first.
     */
    private void showStickerGuide() {
        if (PrefUtils.getBoolean(
                getContext().getApplicationContext(),
                "sticker2_more_stickers_guide"))
            return;

        final Context context = AppContextHolder.getInstance().getContext();
        View view = View.inflate(context, R.layout.layout_more_stickers_tip, null);
        BubbleBuilder bubble = mBubbleLayout.createBubble(view);
        bubble.setDimBackground(false);
        bubble.setAnchor(mActionStore);
        bubble.setArrowSize(20, 12);
        bubble.setMargin(DensityUtils.dpToPx(context, 4));
        bubble.setArrowColor(ContextCompat.getColor(context, R.color.clipboard_switch_tip_bg));
        bubble.setInsetAndRadius(DensityUtils.dpToPx(context, 5), DensityUtils.dpToPx(context, 4));
        bubble.show();

        mGuideDismissRunnable = () -> {
            if (mBubbleLayout != null && mBubbleLayout.isShowing()) {
                mBubbleLayout.dismiss();
            }
        };
        mBubbleLayout.postDelayed(mGuideDismissRunnable, 2000);

        PrefUtils.putBoolean(
                getContext().getApplicationContext(),
                "sticker2_more_stickers_guide",
                true);
    }

    /**
     * Reads the saved online sticker list on an IO thread, then converts each entry on another IO
     * step. The small image is preferred over the large one, and the preview URL is used when no
     * image URL is found. The preference is deleted afterwards, so the move happens once.
     */
    private void synchRecentData() {
        WorkMan.getInstance()
                .obtain(Void.class)
                .next(WorkMode.IO(), obj -> getRecentSticker())
                .submit(WorkMode.IO(), keys -> {
                    // Moves the recent online stickers kept in preferences into the recent sticker list.
                    if (keys != null && !keys.isEmpty()) {
                        List<Sticker2> recentStickers = StickerGroupSync.getInstance().getRecentStickers();
                        if (recentStickers == null) {
                            recentStickers = new ArrayList<>();
                        }
                        for (OnlineStickerObject object : keys) {
                            Sticker2 sticker = new Sticker2();
                            sticker.key = object.id;
                            Sticker2.Image image = new Sticker2.Image();
                            if (object.small != null) {
                                image.height = object.small.height;
                                image.width = object.small.width;
                                image.url = object.small.url;
                            } else if (object.large != null) {
                                image.height = object.large.height;
                                image.width = object.large.width;
                                image.url = object.large.url;
                            }
                            if (TextUtils.isEmpty(image.url)) {
                                image.url = object.preview;
                            }
                            sticker.image = image;
                            sticker.preview = image;
                            sticker.type = -1;
                            sticker.name = "sticker1";
                            // An equal entry is removed first, so each sticker appears only once
                            // in the recent list.
                            if (recentStickers.contains(sticker)) {
                                for (ListIterator<Sticker2> i = recentStickers.listIterator(); i.hasNext(); ) {
                                    Sticker2 next = i.next();
                                    if (next.equals(sticker)) {
                                        i.remove();
                                        break;
                                    }
                                }
                            }
                            // Each entry goes to the front, so the last saved entry ends up first.
                            // For example, saved [A, B] with recent [B, C] gives [A, B, C] after
                            // A, then [B, A, C] after B.
                            recentStickers.add(0, sticker);
                        }
                        StickerGroupSync.getInstance().setRecentStickers(recentStickers);
                        PrefUtils.remove(AppContextHolder.getInstance().getContext(), "sticker_online_recent_keys");
                    }
                });
    }

    /**
     * Index 1 holds the emoji maker tab when it exists. Its notify icon stays visible until
     * onPageSelected on page 1 sets the "emojiMakerTabClicked" flag. Ordinary group tabs have no
     * notify_icon child, so the method returns early for them.
     */
    private void updateEmojiMakerTab() {
        if (mTabLayout == null || mTabLayout.getTabCount() < 1) return;
        TabLayout.Tab tab = mTabLayout.getTabAt(1);
        if (tab == null) return;
        View customView = tab.getCustomView();
        if (customView == null) return;
        View notifyIcon = customView.findViewById(R.id.notify_icon);
        if (notifyIcon == null) return;
        if (hasShown(getContext())) {
            notifyIcon.setVisibility(View.GONE);
        } else {
            notifyIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches tab 0 between the active and normal recent icons and forces it to 24dp. Only a
     * plain image custom view is changed.
     */
    private void updateRecentTab(boolean selected) {
        if (mTabLayout == null) {
            return;
        }

        TabLayout.Tab tab = mTabLayout.getTabAt(0);
        if (tab == null) {
            return;
        }

        int icon = selected ? R.drawable.recent_active : R.drawable.recent_normal;

        View tv = tab.getCustomView();

        if (tv == null) {
            return;
        }

        if (tv instanceof AppCompatImageView) {
            int dp24 = DensityUtils.dpToPx(AppContextHolder.getInstance().getContext(), 24);
            tv.getLayoutParams().width = dp24;
            tv.getLayoutParams().height = dp24;
            ((AppCompatImageView) tv).setImageResource(icon);
        }
    }

    /**
     * Only removal of a package whose name starts with the emoji maker package marks the data
     * stale, so the next show rebuilds without that tab.
     */
    @Override
    public void OnAPKChanged(String action, String packageName) {
        if (!TextUtils.isEmpty(action)) {
            if ("android.intent.action.PACKAGE_REMOVED".equals(action)) {
                if (!TextUtils.isEmpty(packageName) && packageName.startsWith("com.emoji.android.emojidiy")) {
                    dataChange = true;
                }
            }
        }
    }

    /**
     * Parses the saved JSON array from preferences. An empty string, a parse failure (which is
     * logged) or a null result all yield an empty list, so callers never receive null.
     */
    public List<OnlineStickerObject> getRecentSticker() {
        final String content = PrefUtils.getString(AppContextHolder.getInstance().getContext(),
                "sticker_online_recent_keys",
                "");
        if (TextUtils.isEmpty(content)) {
            return EmptyLists.empty();
        }

        List<OnlineStickerObject> stickerObjects = null;
        try {
            stickerObjects = LoganSquare.parseList(content, OnlineStickerObject.class);
        } catch (Exception e) {
            Logger.error(TAG, "json parse error", e);
        }
        if (stickerObjects == null) {
            return EmptyLists.empty();
        }
        return stickerObjects;
    }

    /**
     * Clears the adapter, detaches it and drops every pager and tab listener along with all tabs.
     * This lets showLayout and succeed rebuild without duplicate tabs or listeners; succeed
     * re-attaches the adapter because it is null here.
     */
    public void hide() {
        mViewPager.removeOnPageChangeListener(this);
        mStickerContentAdapter.clear();
        mViewPager.setAdapter(null);
        mViewPager.clearOnPageChangeListeners();
        mTabLayout.clearOnTabSelectedListeners();
        mTabLayout.removeAllTabs();
        StayTracker.recordStay(SystemClock.elapsedRealtime() - mEnterTime);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Opens the store activity. The new-task flag is needed because the keyboard's context is not
     * an activity. The method also hides the keyboard window and switches the board to the menu
     * type before starting the activity.
     */
    @Override
    public void onClick(View v) {
        if (v == mActionStore) {
            Intent intent = NavigationActivity.newIntent(v.getContext(), "kb_emoji");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (v.getContext() == null) {
                return;
            }
            LatinIME.getInstance().hideWindow();
            FunLayoutSizes.setBoardType(BoardType.BOARD_MENU);
            v.getContext().startActivity(intent);

            boolean showNotify = PrefUtils.getBoolean(v.getContext().getApplicationContext(), "sticker2_first_time_show_notify", true);
            if (StickerGroupSync.getInstance().isStoreCountEnabled()) {
                StickerGroupSync.getInstance().setUnreadCount(0);
                EventBus.getDefault().post(new EventMessage(EventMessage.EventType.FUN_UNREAD_STICKERS_COUNT_UPDATE));
            } else {
                PrefUtils.putBoolean(v.getContext().getApplicationContext(), "sticker2_first_time_show_notify", false);
            }
            // The tag set by the badge methods takes precedence; the preference value is used only
            // when no badge method has run yet.
            boolean dot = showNotify;
            if (v.getTag() != null) {
                dot = (boolean) v.getTag();
            }

            AnalyticsEvent.AnalyticsEventBuilder eventBuilder = AnalyticsEvent.builder();
            eventBuilder.put("notify", String.valueOf(dot));
            Analytics.getInstance().logEvent("kb_sticker_store_click", eventBuilder.build(), 2);
        }
    }

    public void onCreate() {
    }

    /**
     * Cancels the load, unregisters both listeners and clears Glide's memory cache. Any Throwable
     * from Glide is swallowed, so teardown finishes regardless.
     */
    public void onDestroy() {
        if (mLoadTask != null) {
            mLoadTask.cancel(true);
        }
        ApkMonitorReceiver.unregisterListener(this);
        if (mSticker2BroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).unregisterReceiver(mSticker2BroadcastReceiver);
        }
        try {
            Glide.get(getContext().getApplicationContext()).clearMemory();
        } catch (Throwable e) {
            // ignore
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onFailure(Sticker2.StickerGroup stickerGroup) {
        FunLayoutSizes.showToast(getContext().getString(R.string.sticker2_action_save_failed), Toast.LENGTH_SHORT);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int index, float position, int offset) {
    }

    /**
     * Saves the selected key so the next load reopens this page. It calls onHide on the previous
     * page and onShow on the new one, plus refresh for sticker and recent pages. A null cached
     * view matches no branch and is skipped. Selecting the emoji maker page logs a click along
     * with whether the emoji maker package is installed.
     */
    @Override
    public void onPageSelected(int position) {
        String key = mStickerContentAdapter.getGroup(position).key;
        if (Logger.isLoggable(TAG)) {
            Log.v(TAG, String.format("onPageSelected, save current page %1$s", key));
        }
        PrefUtils.putString(getContext(), "sticker2_last_display_item", key);

        // hide the previous view
        if (position != mLastPagerPosition) {
            View prevView = mStickerContentAdapter.getCachedView(mLastPagerPosition);
            if (prevView instanceof StickerContentView) {
                ((StickerContentView) prevView).onHide();
            }
            mLastPagerPosition = position;
        }

        View view = mStickerContentAdapter.getCachedView(position);
        if (view instanceof StickerContentView) {
            StickerContentView stickerContentView = (StickerContentView) view;
            stickerContentView.onShow();
            stickerContentView.refresh();
        } else if (view instanceof RecentStickerView) {
            RecentStickerView recentStickerView = (RecentStickerView) view;
            recentStickerView.onShow();
            recentStickerView.refresh();
        } else if (view instanceof Sticker2EmojiMakerView) {
            Sticker2EmojiMakerView emojiMakerView = (Sticker2EmojiMakerView) view;
            emojiMakerView.onShow();

            AnalyticsEvent.AnalyticsEventBuilder eventBuilder = AnalyticsEvent.builder();
            eventBuilder.put("install_status", PackageUtils.isAppInstalled(AppContextHolder.getInstance().getContext(), "com.emoji.android.emojidiy") ? "1" : "0");
            Analytics.getInstance().logEvent("kb_sticker_maker_click", eventBuilder.build(), 2);
        }

        // Page 1 is the emoji maker only when that tab was added, so the seen flag is written only
        // under the same condition succeed uses.
        if (emojimakerTabAddConfig || PackageUtils.isAppInstalled(AppContextHolder.getInstance().getContext(), "com.emoji.android.emojidiy")) {
            if (position == 1) {
                setShown(getContext());
            }
            updateEmojiMakerTab();
        }
        updateRecentTab(view instanceof RecentStickerView);
    }

    public void onStart() {
    }

    /**
     * Stops the rotation and removes its listeners and pending start, then dismisses the guide
     * bubble and cancels its timed dismiss. The store button becomes invisible until the next
     * show.
     */
    public void onStop() {
        mIsShownTips = true;
        if (mRotateAnimator != null) {
            if(mRotateAnimator.isRunning()) {
                mRotateAnimator.cancel();
            }
            mRotateAnimator.removeAllUpdateListeners();
        }
        mIvAdd.removeCallbacks(mRotateAnimatorRunnable);
        if (mBubbleLayout != null && mBubbleLayout.isShowing()) {
            mBubbleLayout.removeCallbacks(mGuideDismissRunnable);
            mBubbleLayout.dismiss();
        }
        mActionStore.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSuccessful(Sticker2.StickerGroup stickerGroup) {
        // The new group goes right after recent, which always stays at 0, and after the emoji
        // maker when it is shown at 1, and becomes the current page.
        int index = mStickerContentAdapter.getCount() > 1
                && "-2".equals(mStickerContentAdapter.getGroup(1).key) ? 2 : 1;
        // Examples of the index chosen above: [recent, maker, A] gives index 2, while [recent, A]
        // gives index 1.
        mStickerContentAdapter.addGroup(index, stickerGroup);
        mViewPager.setCurrentItem(index);
        TabLayout.Tab tab = mTabLayout.newTab();
        tab.setCustomView(createTabView(mTabLayout, stickerGroup, true));
        // The tab is inserted at the same index as the page and selected, keeping the tab strip
        // aligned with the pager.
        mTabLayout.addTab(tab, index, true);
    }

    /**
     * While the recent page is current, only events coming from the recent view are logged; on any
     * other page, the current position must map to a group. The event name is prefix, an
     * underscore, then action, so prefix "x" and action "y" give "x_y".
     */
    @Override
    public void onTrack(View v, Sticker2.StickerGroup group, String prefix, String action) {
        if (group == null) {
            return;
        }
        int current = mViewPager.getCurrentItem();
        if (current == StickerContentAdapter.RECENT_POSITION) {
            if (!(v instanceof RecentStickerView)) {
                return;
            }
        } else {
            if (mStickerContentAdapter.getGroup(current) == null) {
                return;
            }
        }

        AnalyticsEvent.AnalyticsEventBuilder builder = AnalyticsEvent.builder();
        builder.put("group_id", group.key);
        if (!TextUtils.isEmpty(group.name)) {
            builder.put("group_name", group.name);
        }
        Analytics.getInstance().logEvent(prefix + "_" + action, builder.build(), 2);
    }

    /**
     * Set by the first constructor or by setData. Its "id" extra names the group to open and
     * "red_dot" asks for the count badge; succeed nulls it, so later reloads fall back to the
     * saved last page.
     */
    Intent mData;

    public void setData(Intent intent) {
        mData = intent;
    }

    /**
     * In full screen the store button is hidden and does not animate. A pending data change forces
     * a full rebuild. Otherwise, once init is set, the recent page is refetched; init is set
     * afterwards, so the first show after construction skips that refetch.
     */
    public void show() {
        if (ViewUtils.isFullScreen()) {
            mActionStore.setVisibility(View.GONE);
        } else {
            mActionStore.setVisibility(View.VISIBLE);
            showAddRotateAnimator();
        }
        if (dataChange) {
            hide();
            showLayout();
            dataChange = false;
        } else if (init && mStickerContentAdapter != null) {
            View view = mStickerContentAdapter.getCachedView(0);
            if (view != null && view instanceof RecentStickerView) {
                RecentStickerView recentStickerView = (RecentStickerView) view;
                recentStickerView.fetch();
            }
        }
        init = true;
    }

    /**
     * Stores the groups in the sync singleton, takes the requested id and clears mData, then
     * re-attaches the adapter if hide detached it. The emoji maker group is inserted at 0 before
     * the recent group, which leaves recent at 0 and the emoji maker at 1. The pager and the tabs
     * are then linked both ways.
     */
    @Override
    public void succeed(StickerGroupSync.LoadTask loadTask, List<Sticker2.StickerGroup> stickerGroups) {
        StickerGroupSync.getInstance().setGroups(stickerGroups);
        String displayName = null;
        if (mData != null) {
            displayName = mData.getStringExtra("id");
        }
        mData = null;

        if (mViewPager.getAdapter() == null) {
            mViewPager.setAdapter(mStickerContentAdapter);
        }

        AnalyticsEvent.AnalyticsEventBuilder eventBuilder = AnalyticsEvent.builder();
        if (emojimakerTabAddConfig || PackageUtils.isAppInstalled(getContext(), "com.emoji.android.emojidiy")) {
            Sticker2.StickerGroup emojimakerTabGroup = new Sticker2.StickerGroup();
            emojimakerTabGroup.key = "-2";
            stickerGroups.add(0, emojimakerTabGroup);
            Analytics.getInstance().logEvent("emojimaker_tab_sticker", eventBuilder.build(), 2);

        }
        Sticker2.StickerGroup recentGroup = new Sticker2.StickerGroup();
        recentGroup.key = "-1";
        stickerGroups.add(0, recentGroup);
        mStickerContentAdapter.setGroups(stickerGroups);
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));

        String selectedKey = "";
        if (TextUtils.isEmpty(displayName)) {
            selectedKey = PrefUtils.getString(AppContextHolder.getInstance().getContext(), "sticker2_last_display_item");
        } else {
            selectedKey = displayName;
        }

        // Start page: 1 by default. When the selected key is not "-1", the default becomes 2 if
        // the emoji maker tab was added, and an exact key match overrides it. For example, [-1,
        // -2, A, B] with saved key "B" gives 3, and with an unknown key gives 2.
        int position = stickerGroups.size() >= 2 ? 1 : 0;
        if (!TextUtils.equals(selectedKey, "-1")) {
            if (stickerGroups.size() > 0) {
                if (emojimakerTabAddConfig || PackageUtils.isAppInstalled(getContext(), "com.emoji.android.emojidiy")) {
                    position = 2;
                }
            }
            for (int i = 0; i < stickerGroups.size(); i++) {
                if (TextUtils.equals(stickerGroups.get(i).key, selectedKey)) {
                    position = i;
                    break;
                }
            }
        }
        mViewPager.setCurrentItem(position, false);
        // Tabs are built from the adapter's groups in order, and only the tab at the chosen
        // position is added as selected.
        for (int i = 0; i < stickerGroups.size(); i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            boolean checked = position == i;
            tab.setCustomView(createTabView(mTabLayout, mStickerContentAdapter.getGroup(i), checked));
            mTabLayout.addTab(tab, checked);
        }

        updateEmojiMakerTab();
    }

    /**
     * Maps pager positions to groups and creates a recent, emoji maker or sticker page from each
     * group's key. Weak references cached by position let the outer class reach live pages without
     * keeping destroyed ones in memory.
     */
    private static class StickerContentAdapter extends PagerAdapter {

        private static int RECENT_POSITION = 0;
        private StickerGroupSync.Listener mListener;
        private List<Sticker2.StickerGroup> mGroups;
        private Context mContext;
        private int mColor;
        private SparseArrayCompat<WeakReference<View>> mViewCache;
        /**
         * Guards writes to the group list and the view cache.
         */
        private final Object mLock = new Object();
        private TrackCallback mTrackCallback;
        private boolean mRecentEnabled = false;
        /**
         * While set, getCount reports 0; addGroup clears it.
         */
        private boolean mHidden = false;

        StickerContentAdapter(Context context, int color, TrackCallback trackCallback) {
            mContext = context;
            mGroups = new ArrayList<>();
            mColor = color;
            mViewCache = new SparseArrayCompat<>();
            mTrackCallback = trackCallback;
        }

        private View createEmojiMakerView() {
            Sticker2EmojiMakerView emojiMakerView = new Sticker2EmojiMakerView(mContext);
            emojiMakerView.setColor(mColor);
            emojiMakerView.init();
            emojiMakerView.onShow();
            if (Logger.isLoggable(TAG)) {
                Log.v(TAG, "createEmojiMakerView->" + mRecentEnabled);
            }
            return emojiMakerView;
        }

        private View createRecentView() {
            RecentStickerView recentStickerView = new RecentStickerView(mContext);
            recentStickerView.setOnTrackCallback(mTrackCallback);
            recentStickerView.setColor(mColor);
            recentStickerView.init();
            recentStickerView.onShow();
            if (Logger.isLoggable(TAG)) {
                Log.v(TAG, "createRecentView->" + mRecentEnabled);
            }
            if (mRecentEnabled) {
                recentStickerView.fetch();
            } else {
                recentStickerView.showLoading();
            }
            return recentStickerView;
        }

        private View createStickerContentView(Sticker2.StickerGroup stickerGroup) {
            StickerContentView stickerContentView = new StickerContentView(mContext);
            stickerContentView.setOnTrackCallback(mTrackCallback);
            stickerContentView.setColor(mColor);
            stickerContentView.init();
            stickerContentView.showLoading();
            if (Logger.isLoggable(TAG)) {
                Log.v(TAG, "createSticker2ContentView->" + stickerGroup.key);
            }
            stickerContentView.setSticker2Group(stickerGroup);
            stickerContentView.onShow();
            return stickerContentView;
        }

        private void cacheView(int position, View view) {
            synchronized (mLock) {
                mViewCache.put(position, new WeakReference<>(view));
            }
        }

        /**
         * Position 1 or higher keeps recent at 0. If a view is cached for the new position, it is
         * reloaded with the added group and shown.
         */
        public void addGroup(@IntRange(from = 1, to = Integer.MAX_VALUE) int position, Sticker2.StickerGroup group) {
            mHidden = false;
            synchronized (mLock) {
                mGroups.add(position, group);
            }
            notifyDataSetChanged();
            View view = getCachedView(position);
            if (view instanceof StickerContentView) {
                StickerContentView stickerContentView = (StickerContentView) view;
                stickerContentView.showLoading();
                stickerContentView.setSticker2Group(group);
                stickerContentView.onShow();
            }
        }

        public void setGroups(Collection<Sticker2.StickerGroup> stickerGroups) {
            synchronized (mLock) {
                mGroups.clear();
                mGroups.addAll(stickerGroups);
            }
            notifyDataSetChanged();
        }

        /**
         * Also resets recent fetching, so a recent page created afterwards shows loading instead
         * of fetching.
         */
        public void clear() {
            mRecentEnabled = false;
            synchronized (mLock) {
                mGroups.clear();
                mViewCache.clear();
            }
            notifyDataSetChanged();
        }

        /**
         * Drops the cache entry, then detaches and releases StickerView pages before removing the
         * view from the pager.
         */
        @Override
        public void destroyItem(ViewGroup parent, int position, Object object) {
            if (mViewCache.get(position) != null) {
                mViewCache.remove(position);
                if (Logger.isLoggable(TAG)) {
                    Log.v(TAG, "destroyItem, remove from cache");
                }
            }
            if (object instanceof StickerView) {
                StickerView stickerView = (StickerView) object;
                stickerView.onDetach();
                stickerView.release();
            }
            parent.removeView((View) object);
        }

        @Override
        public int getCount() {
            if (mHidden) {
                return 0;
            }
            return mGroups.size();
        }

        /**
         * Returning POSITION_NONE makes ViewPager destroy and recreate every page on each data
         * change, so cache positions match the new group order.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Position 0 is always titled "Recent"; any other position uses its group's name.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            if (position == RECENT_POSITION) {
                return "Recent";
            }
            return getGroup(position).name;
        }

        /**
         * Fetches at once if the recent page already exists; otherwise createRecentView fetches it
         * when the page is built.
         */
        public void enableRecent() {
            if (Logger.isLoggable(TAG)) {
                Log.v(TAG, "enableRecent");
            }
            mRecentEnabled = true;
            View view = getCachedView(RECENT_POSITION);
            if (view instanceof RecentStickerView) {
                if (Logger.isLoggable(TAG)) {
                    Log.v(TAG, "enableRecent->fetch");
                }
                RecentStickerView recentView = (RecentStickerView) view;
                recentView.fetch();
            }
        }

        public Sticker2.StickerGroup getGroup(int position) {
            return mGroups.get(position);
        }

        /**
         * The view is cached under its position before it is added, so onPageSelected can find it
         * right away.
         */
        @Override
        public Object instantiateItem(ViewGroup parent, int position) {
            View view;
            if ("-1".equals(getGroup(position).key)) {
                view = createRecentView();
            } else if ("-2".equals(getGroup(position).key)) {
                view = createEmojiMakerView();
            } else {
                view = createStickerContentView(getGroup(position));
            }
            cacheView(position, view);
            parent.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Returns null when the page was never created, was destroyed or has been garbage
         * collected.
         */
        @Nullable
        public View getCachedView(int position) {
            WeakReference<View> reference = mViewCache.get(position);
            if (reference != null) {
                return reference.get();
            }
            return null;
        }

        void setListener(StickerGroupSync.Listener listener) {
            mListener = listener;
        }

        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);
        }
    }
}
