/*
 * Shows the sticker store as three swipeable tabs (popular, all, mine) built by
 * StickerPagerAdapter and linked to a TabLayout, with a subscription banner and an optional
 * group-link button above them. onCreate wires the views once. onResume recomputes whether the
 * banner shows and starts a StickerGroupSync.SyncTask for each listed sticker group that is
 * installed but not yet flagged. onSuccessful then sets that flag in preferences.
 * removeGroupFromLocal lets other code push a group removal into every tab fragment that already
 * exists.
 */
package com.bralerix.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.inputmethod.latin.setup.CustomDialog;
import com.google.android.material.tabs.TabLayout;
import com.bralerix.app.ui.subscribe.SubscribeActivity;
import com.bralerix.application.AppContextHolder;
import com.bralerix.model.Sticker2;
import com.bralerix.ui.fragment.Sticker2ManagementFragment;
import com.bralerix.ui.fragment.Sticker2StoreAllFragment;
import com.bralerix.ui.fragment.Sticker2StoreBaseFragment;
import com.bralerix.ui.fragment.Sticker2StorePopularFragment;
import com.bralerix.widget.FlashButton;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import analytics.AnalyticsEvent;

import helper.DialogHelper;

import prefs.AppPreferences;

import util.system.DeviceUtils;
import util.system.LoginChecker;
import util.system.PackageUtils;
import util.system.PrefUtils;

import analytics.Analytics;
import manager.StickerGroupSync;
import core.VipManager;

/**
 * Registers itself as the sync listener, so each task started in onResume reports back through
 * onSuccessful or onFailure.
 */
public class Sticker2StoreOptimizedActivity extends ToolBarActivity implements StickerGroupSync.Listener {

    ViewPager viewPager;
    TabLayout tabLayout;
    StickerPagerAdapter adapter;
    /**
     * Banner container; its visibility is recomputed on every resume, so it disappears once the
     * user becomes VIP without the activity being recreated.
     */
    private View mVipTip;
    /**
     * Read once in onCreate from the "sticker2_group" preference; an empty value keeps the group
     * button hidden and makes joinGroup do nothing.
     */
    private String mStickerGroupLink;
    /**
     * Held in a field because the button listeners are created before build() returns, and they
     * must dismiss the dialog that build() produces.
     */
    CustomDialog dialog;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_sticker2_store;
    }

    @Override
    public String getPageName() {
        return "sticker2_store";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);

        mVipTip = findViewById(R.id.vip_tip);

        // One listener serves both the whole banner and its flashing button, so either one opens
        // the subscription screen and logs the same event with this page's name as the source.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SubscribeActivity.newIntent(Sticker2StoreOptimizedActivity.this,
                        "Page_Sticker2Store_Optimize_activity"));

                AnalyticsEvent.AnalyticsEventBuilder builder = AnalyticsEvent.newBuilder();
                builder.put("source", getPageName());
                Analytics.getInstance().logEvent("vip_enter_sticker_store", builder.build(), 2);
            }
        };

        View vipLayout = mVipTip.findViewById(R.id.vip_layout);
        vipLayout.setBackground(getResources().getDrawable(R.drawable.vip_bg_gradient_black));
        mVipTip.setOnClickListener(onClickListener);

        FlashButton flashButton = (FlashButton) mVipTip.findViewById(R.id.vip_button);
        flashButton.setRepeatCount(-1);
        flashButton.startAnimation();
        flashButton.setOnClickListener(onClickListener);

        // Passes the pager's own view id so the adapter can rebuild the tags under which
        // FragmentPagerAdapter stores its page fragments.
        adapter = new StickerPagerAdapter(R.id.view_pager, Sticker2StoreOptimizedActivity.this,
                getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Creates one tab per adapter page, each titled by the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        mStickerGroupLink = AppPreferences.getInstance().getString("sticker2_group", "");
        if(!TextUtils.isEmpty(mStickerGroupLink)) {
            findViewById(R.id.whatsapp_group).setVisibility(View.VISIBLE);
            findViewById(R.id.whatsapp_group).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showWhatsAppDialog();
                }
            });
        }
    }

    /**
     * Dialog with two buttons; both dismiss it, and only the positive one goes on to joinGroup.
     */
    private void showWhatsAppDialog() {
        dialog = new CustomDialog.CustomDialogBuilder(this)
                .setCancelable(false)
                .setLayout(R.layout.popup_whatsapp_group_tips)
                .setStyle(R.style.Dialog)
                .setButton(R.id.positive_button, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        joinGroup();
                    }
                })
                .setButton(R.id.negative_button, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .build();
        dialog.show();
    }

    /**
     * Opens the stored link with a VIEW intent and lets the system pick a handler; if
     * startActivity throws, for example when nothing can handle the link, the error is dropped and
     * nothing is shown.
     */
    private void joinGroup() {
        if(!TextUtils.isEmpty(mStickerGroupLink)) {
            Uri uri = Uri.parse(mStickerGroupLink);
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(uri);
            try {
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen, running any exit transition; the item is still
        // passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner needs both a non-VIP user and DialogHelper's permission, checked on every
        // resume so that a return from the subscription screen updates it.
        boolean isVip = VipManager.getInstance().isVip();
        boolean isShowVipTip = !isVip && DialogHelper.canShowVipTip();
        mVipTip.setVisibility(isShowVipTip ? View.VISIBLE : View.GONE);

        String[] downloadGroups = LoginChecker
                .getStickerGroupIds(AppContextHolder.getInstance().getContext());
        // A null or empty id list skips syncing; otherwise a group is synced only when its
        // preference flag, read under the group id itself, is not 1 and a package with that id is
        // installed.
        if (downloadGroups != null && downloadGroups.length > 0) {
            for (String groupId : downloadGroups) {
                int have = PrefUtils
                        .getInt(AppContextHolder.getInstance().getContext(), groupId, 0);
                if (have != 1 && DeviceUtils
                        .isPackageInstalled(AppContextHolder.getInstance().getContext(), groupId)) {
                    StickerGroupSync
                            .SyncTask task = new StickerGroupSync
                            .SyncTask(AppContextHolder
                            .getInstance().getContext(), groupId, this);
                    // Runs on the shared thread pool so several group tasks can proceed in
                    // parallel instead of queueing on AsyncTask's default serial executor.
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
    }

    @Override
    public void onSuccessful(Sticker2.StickerGroup stickerGroup) {
        // Groups that LoginChecker rejects are ignored; otherwise 1 is stored under the key
        // LoginChecker derives from the group, the value onResume treats as already synced.
        if (!LoginChecker.isValidGroup(stickerGroup)) {
            return;
        }
        String groupKey = LoginChecker.getGroupKey(stickerGroup);
        PrefUtils.save(AppContextHolder.getInstance().getContext(), groupKey, 1);
    }

    @Override
    public void onFailure(Sticker2.StickerGroup stickerGroup) {

    }

    /**
     * Supplies three fixed pages, each a fragment created with an argument bundle that marks it as
     * opened from this screen.
     */
    static class StickerPagerAdapter extends FragmentPagerAdapter {

        Context context;
        private FragmentManager fragmentManager;
        int viewId;

        public StickerPagerAdapter(int viewId, @NonNull Context context, FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
            this.context = context;
            this.viewId = viewId;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the popular list, 1 the full catalogue with its sticker-maker and VIP
            // entries turned off, and 2 the user's own stickers with source type 2; getCount is 3,
            // so no other position is requested, and one would yield null.
            Fragment fragment = null;
            if (position == 0) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_from_optimized", true);
                return Sticker2StorePopularFragment.instantiate(context,
                        Sticker2StorePopularFragment.class.getName(), bundle);
            } else if (position == 1) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_from_optimized", true);
                bundle.putBoolean("is_show_sticker_maker",
                        false);
                bundle.putBoolean("is_show_vip", false);
                return Sticker2StoreAllFragment.instantiate(context,
                        Sticker2StoreAllFragment.class.getName(), bundle);
            } else if (position == 2) {
                Bundle bundle = new Bundle();
                bundle.putInt(
                        "extra_source_type",
                        2);
                bundle.putBoolean("is_from_optimized", true);
                return Sticker2ManagementFragment.instantiate(context,
                        Sticker2ManagementFragment.class.getName(), bundle);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 1 or 2, including 0, gets the popular title.
            CharSequence title = "";
            if (position == 1) {
                title = context.getString(R.string.sticker2_store_title_all);
            } else if (position == 2) {
                title = context.getString(R.string.title_mine);
            } else {
                title = context.getString(R.string.sticker2_store_title_popular);
            }
            return title;
        }

        /**
         * Returns the fragment already added for that page, or null if the pager has not created
         * it yet; nothing new is instantiated here.
         */
        public Fragment getFragmentAt(int position) {
            String tag = buildFragmentTag(position);
            return fragmentManager.findFragmentByTag(tag);
        }

        private String buildFragmentTag(long index) {
            // Uses the same "android:switcher:<id>:<position>" form that FragmentPagerAdapter uses
            // when it adds fragments; for example, page 2 gives android:switcher:<view_pager
            // id>:2.
            return "android:switcher:" + viewId + ":" + index;
        }
    }

    /**
     * Forwards the removal to each page fragment that exists and extends
     * Sticker2StoreBaseFragment; pages not yet created come back null, fail the instanceof check
     * and are skipped.
     */
    public void removeGroupFromLocal(Sticker2.StickerGroup stickerGroup) {
        int counts = adapter.getCount();
        for (int index = 0; index < counts; index ++) {
            Fragment fragment = adapter.getFragmentAt(index);
            if (fragment instanceof Sticker2StoreBaseFragment) {
                ((Sticker2StoreBaseFragment)fragment).removeGroupFromLocal(stickerGroup);
            }
        }
    }
}
