/*
 * Hosts a downloads management screen that shows one management fragment, chosen by the "tab"
 * extra, inside a pager whose tab strip is hidden. onCreate reads the extras and builds the
 * toolbar. initViewPager then fills the fragments list through addFragment, wires the adapter and
 * listeners, and calls selectTab, which posts the page switch through mHandler. mFragment holds
 * the page being shown, and the options menu, edit mode, analytics and the back key all ask it
 * what to show or do. An optional forwarded intent is started once in onPostCreate, and EventBus
 * events received between onCreate and onDestroy can open try-out or theme screens or refresh the
 * menu.
 */
package com.bralerix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.bralerix.emoticon.ui.fragment.EmoticonManagementFragment;
import com.bralerix.font.ui.fragment.FontManagementFragment;
import com.bralerix.ikeyboarduirestruct.NavigationActivity;
import com.bralerix.modularization.Font;
import com.bralerix.sound.ui.fragment.SoundManagementFragment;
import com.bralerix.themetry.ui.TryoutKeyboardActivity;
import com.bralerix.ui.fragment.DiyManagementFragment;
import com.bralerix.ui.fragment.EmojiManagementFragment;
import com.bralerix.ui.fragment.Sticker2ManagementFragment;
import com.bralerix.ui.fragment.ThemeManagementFragment;
import com.bralerix.widget.CustomTabLayout;
import com.bralerix.widget.rtlviewpager.RtlViewPager;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import dialog.CommonDialog;
import dialog.DialogButton;

import java.util.ArrayList;

import event.EventMessage;

import utils.TabColorUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import theme.KeyboardConfig;
import theme.ThemeManager;

import yj.InputMethodChecker;
import analytics.Analytics;

public class MyDownloadsActivity extends BaseActivity {
    private static final String TAG = "MyDownloads";
    /**
     * Extra key for the category string; addFragment builds a page for "theme", "sticker",
     * "emoji", "font", "sound" and "emoticon", and any other value adds no page.
     */
    public static final String TAB = "tab";
    /**
     * Extra key for an Intent that onPostCreate starts on top of this screen the first time it is
     * created.
     */
    public static final String DIRECT_INTENT = "direct_intent";
    private String mPageName = "DownloadManagementActivity";

    /**
     * Index of each category's page in the pager, read by selectTab; addFragment sets the shown
     * category's index to 0 because the list holds only that one page.
     */
    public static int THEME_POSITION = 0;
    public static int STICKER_POSITION = 0;
    public static int DIY_POSITION = 0;
    public static int EMOJI_POSITION = 0;
    public static int FONT_POSITION = 0;
    public static int SOUND_POSITION = 0;
    public static int EMOTICON_POSITION = 0;

    /**
     * Page currently shown; set by addFragment and again by onPageSelected. While it is null the
     * edit item is hidden and tapping edit does nothing.
     */
    private BaseFragment mFragment;
    private CustomTabLayout mTabLayout;
    private RtlViewPager mViewPager;

    private String tab;

    private Intent mDirectIntent;

    /**
     * Backing list for DownloadsPagerAdapter; addFragment puts at most one fragment in it.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Set from outside through setFontChange; when true, onDestroy posts a REFRESH_FONT event.
     */
    private boolean fontChange = false;

    /**
     * True from tapping edit until editing ends through the done item or the back-key dialog;
     * while true the back key asks for confirmation instead of leaving.
     */
    private boolean isEdit = false;

    /**
     * Handler on the thread that builds the activity, used to defer page selection; its pending
     * messages are removed in onDestroy.
     */
    private Handler mHandler = new Handler();

    /**
     * New intent intent.
     *
     * @param context the context
     * @return the intent
     */
    public static Intent newIntent(@NonNull Context context) {
        return new Intent(context, MyDownloadsActivity.class);
    }

    /**
     * New intent intent.
     *
     * @param context the context
     * @param tab     the tab
     * @return the intent
     */
    public static Intent newIntent(@NonNull Context context, String tab) {
        Intent intent = new Intent(context, MyDownloadsActivity.class);
        intent.putExtra(TAB, tab);
        return intent;
    }

    /**
     * Like the tab overload, but also carries an Intent that is launched once on top of this
     * screen.
     */
    public static Intent newIntent(@NonNull Context context, String tab, Intent directIntent) {
        Intent intent = new Intent(context, MyDownloadsActivity.class);
        intent.putExtra(TAB, tab);
        intent.putExtra(DIRECT_INTENT, directIntent);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_local);
        // Registered first so events can arrive as soon as the screen exists; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        tab = this.getIntent().getStringExtra(TAB);
        if (getIntent().hasExtra(DIRECT_INTENT)) {
            // Kept only when the extra is present, and used in onPostCreate.
            mDirectIntent = getIntent().getParcelableExtra(DIRECT_INTENT);
        }
        initToolbar();
        mTabLayout = (CustomTabLayout) findViewById(R.id.tab_layout);
        // Hidden because the pager only ever gets one page, so the strip would show a single tab.
        mTabLayout.setVisibility(View.GONE);

        mViewPager = (RtlViewPager) findViewById(R.id.view_pager);

        initViewPager();
    }

    private void initToolbar() {
        Toolbar tbMain = (Toolbar) findViewById(com.alex.max.R.id.toolbar);
        setSupportActionBar(tbMain);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (tbMain.getNavigationIcon() != null) {
            // Auto-mirroring flips the back arrow in right-to-left layouts.
            tbMain.getNavigationIcon().setAutoMirrored(true);
        }

        // Generic title; addFragment replaces it with the category title in upper case when a page
        // is added.
        setTitle(getResources().getString(R.string.my_downloads));
    }

    private void initViewPager() {
        // Must run before setAdapter, because the adapter reads the size of the fragments list as
        // soon as it is attached.
        addFragment();
        DownloadsPagerAdapter mAdapter = new DownloadsPagerAdapter(getSupportFragmentManager());
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mAdapter);
        // Builds the tabs from the adapter, taking each label from getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Recolours every tab whenever the selection changes.
                TabColorUtils.updateTabColors(mTabLayout,
                        R.color.download_tab_selected_text_color,
                        R.color.download_tab_normal_color);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Applies the starting colours once, before any tab has been selected.
        TabColorUtils.applyTabColors(mTabLayout,
                R.color.download_tab_selected_text_color,
                R.color.download_tab_normal_color);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The position indexes the fragments list directly, since the adapter reads the
                // same list; every page is expected to be a BaseFragment.
                mFragment = (BaseFragment) fragments.get(position);
                if (mFragment != null) {
                    reportPage(getPageString());
                }
                // Rebuilds the menu so the edit item's visibility follows the new page.
                invalidateOptionsMenu();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Called after the listeners are attached, so the later page switch is coloured and
        // reported.
        selectTab();
    }

    private void addFragment() {
        // A null or empty tab adds nothing; the list stays empty and selectTabAt later returns
        // early.
        if (!TextUtils.isEmpty(tab)) {
            switch (tab) {
                case "theme":
                    ThemeManagementFragment themeFragment
                            = new ThemeManagementFragment();
                    fragments.add(themeFragment);
                    THEME_POSITION = 0;
                    setTitle(getString(R.string.title_theme).toUpperCase());
                    mFragment = themeFragment;
                    break;
                case "sticker":
                    Bundle bundle = new Bundle();
                    // Source type 2 reaches the sticker fragment through its arguments bundle, and
                    // the page starts out of edit mode.
                    bundle.putInt("extra_source_type", 2);
                    Sticker2ManagementFragment stickerFragment
                            = (Sticker2ManagementFragment) Fragment.instantiate(this,
                            Sticker2ManagementFragment.class.getName(), bundle);
                    stickerFragment.setEditing(false);
                    fragments.add(stickerFragment);
                    STICKER_POSITION = 0;
                    setTitle(getString(R.string.title_sticker_store).toUpperCase());
                    mFragment = stickerFragment;
                    break;

                case "emoji":
                    EmojiManagementFragment emojiFragment
                            = new EmojiManagementFragment();
                    fragments.add(emojiFragment);
                    EMOJI_POSITION = 0;
                    setTitle(getString(R.string.title_emoji).toUpperCase());
                    mFragment = emojiFragment;
                    break;

                case "font":
                    // The font page is added only when Font.isSupport() is true; otherwise the
                    // list stays empty and the title stays "my downloads".
                    if (Font.isSupport()) {
                        FontManagementFragment fontFragment
                                = new FontManagementFragment();
                        fragments.add(fontFragment);
                        FONT_POSITION = 0;
                        setTitle(getString(R.string.title_font).toUpperCase());
                        mFragment = fontFragment;
                    }
                    break;
                case "sound":
                    SoundManagementFragment soundFragment
                            = new SoundManagementFragment();
                    fragments.add(soundFragment);
                    SOUND_POSITION = 0;
                    setTitle(getString(R.string.title_sound).toUpperCase());
                    mFragment = soundFragment;

                    break;
                case "emoticon":
                    EmoticonManagementFragment emoticonFragment
                            = new EmoticonManagementFragment();
                    fragments.add(emoticonFragment);
                    EMOTICON_POSITION = 0;
                    setTitle(getString(R.string.title_emotion).toUpperCase());
                    mFragment = emoticonFragment;
                    break;
                // Values with no case here, including "diy", which selectTab still recognises, add
                // no page.
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs after every invalidateOptionsMenu, so visibility always reflects the current
        // fragment's answer.
        MenuItem item = menu.findItem(R.id.edit);
        item.setVisible(isShowMenu());
        // The title is recoloured on each pass because re-inflating the menu restores its plain
        // title.
        SpannableString spanText = new SpannableString(item.getTitle());
        spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.actionMenuTextColor)),
                0, item.getTitle().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        item.setTitle(spanText);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Delegates to the current page's own isShowMenu; returns false when mFragment is null or of a
     * type not listed.
     */
    private boolean isShowMenu() {
        if (mFragment instanceof ThemeManagementFragment) {
            return ((ThemeManagementFragment) mFragment).isShowMenu();
        } else if (mFragment instanceof Sticker2ManagementFragment) {
            return ((Sticker2ManagementFragment) mFragment).isShowMenu();
        } else if (mFragment instanceof DiyManagementFragment) {
            return ((DiyManagementFragment) mFragment).isShowMenu();
        } else if (mFragment instanceof EmojiManagementFragment) {
            return ((EmojiManagementFragment) mFragment).isShowMenu();
        } else if (mFragment instanceof FontManagementFragment) {
            return ((FontManagementFragment) mFragment).isShowMenu();
        } else if (mFragment instanceof SoundManagementFragment) {
            return ((SoundManagementFragment) mFragment).isShowMenu();
        } else if (mFragment instanceof EmoticonManagementFragment) {
            return ((EmoticonManagementFragment) mFragment).isShowMenu();
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow goes through onBackPressed so that edit mode still asks before leaving.
            onBackPressed();
        } else if (item.getItemId() == R.id.edit) {
            if (mFragment != null) {
                ActionBar actionBar = getSupportActionBar();
                // The item's state is read from its title: if it equals the edit text, edit mode
                // starts; any other title, such as the done text set below, ends it.
                if (item.getTitle().toString().equals(getString(R.string.menu_edit))) {
                    isEdit = true;
                    String edit = getResources().getString(R.string.menu_done);
                    mFragment.setEditing(true);
                    // Paging and tab scrolling are locked while editing, so the current page
                    // cannot change mid-edit.
                    mViewPager.setScroll(false);
                    mTabLayout.setScroll(false);
                    reportEdit(getPageString());
                    // Tabs are disabled and drawn in the non-clickable colour until
                    // resetViewStatus enables them again.
                    TabColorUtils.setTabsEnabled(mTabLayout, false,
                            R.color.download_tab_selected_text_color,
                            R.color.download_tab_non_clickable_color);

                    if (actionBar != null) {
                        // The title and up arrow are hidden while editing; resetViewStatus shows
                        // them again.
                        actionBar.setDisplayShowTitleEnabled(false);
                        actionBar.setDisplayHomeAsUpEnabled(false);
                    }
                    SpannableString spanText = new SpannableString(edit);
                    spanText.setSpan(
                            new ForegroundColorSpan(getResources().
                                    getColor(R.color.actionMenuTextColor)), 0, edit.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    item.setTitle(spanText);
                } else {
                    isEdit = false;
                    // Re-inflating the menu through onCreateOptionsMenu puts the edit text back on
                    // the item.
                    invalidateOptionsMenu();
                    resetViewStatus();
                }
            }
            // The edit item counts as handled even when no page exists.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // savedInstanceState is null only on first creation, so the forwarded intent is not
        // launched again after the activity is recreated.
        if (mDirectIntent != null && savedInstanceState == null) {
            startActivity(mDirectIntent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted before unregistering; this activity itself only reacts to KEYBOARD_ACTIVED and
        // REFRESH_MENU.
        if (fontChange) {
            EventBus.getDefault().post(new EventMessage(EventMessage.EventType.REFRESH_FONT));
        }
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            // Drops a pending selectTabAt runnable so it cannot run after destruction.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Delivered on the main thread because the handler touches views and starts activities.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        // Acts only on KEYBOARD_ACTIVED when InputMethodChecker reports the input method as not
        // enabled; every other event falls through to the REFRESH_MENU check.
        if (event.type == EventMessage.EventType.KEYBOARD_ACTIVED
                && !InputMethodChecker.isInputMethodEnabled(this)) {
            View view = (getWindow() == null) ? null : getWindow().getDecorView();
            if (view == null) {
                return;
            }
            // Ignores the event unless this screen's window is visible.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (event.data instanceof Bundle) {
                Bundle bundle = (Bundle) event.data;
                String packageName = bundle.getString("key_package_name");
                String source = bundle.getString("key_source");
                // A missing type reads as 0, which getTryoutTheme turns into a null config.
                int tryoutKeyboardType = bundle.getInt("key_tryout_type", 0);
                // Type 7 opens the theme detail page instead of the tryout keyboard
                if (tryoutKeyboardType == 7) {
                    String themeKey = bundle.getString("extra_theme_key");
                    boolean isVip = bundle.getBoolean("extra_theme_is_vip", false);
                    Intent intent = ThemeContentActivity.Companion.newIntent(this, source, false, themeKey, packageName, isVip);
                    // CLEAR_TOP reuses an existing instance of the detail screen and closes
                    // anything above it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    // The theme is applied before launching try-out; when the lookup gives null,
                    // the try-out screen is still started, with a null config.
                    KeyboardConfig keyboardConfig = getTryoutTheme(tryoutKeyboardType, packageName);
                    if (keyboardConfig != null) {
                        ThemeManager.getInstance().applyTheme(keyboardConfig, false);
                    }
                    startActivity(TryoutKeyboardActivity.newKeyboardThemeIntent(this, source, keyboardConfig));
                }
            } else {
                // Without a Bundle payload, the generic keyboard try screen opens for "theme".
                startActivity(KeyboardTryActivity.Companion.newIntent(this, "theme", true));
            }
            return;
        }
        if (event.type == EventMessage.EventType.REFRESH_MENU) {
            invalidateOptionsMenu();
        }
    }

    /**
     * Type 1 looks the theme up by key and type 3 by package name. For example, type 3 with a
     * package name calls getThemeByPackage, while type 0 or 2, or an empty package name, yields
     * null.
     */
    private KeyboardConfig getTryoutTheme(int tryoutKeyboardType, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        KeyboardConfig keyboardConfig;
        if (tryoutKeyboardType == 1) {
            keyboardConfig = ThemeManager.getInstance().getThemeByKey(packageName);
        } else if (tryoutKeyboardType == 3) {
            keyboardConfig = ThemeManager.getInstance().getThemeByPackage(packageName);
        } else {
            keyboardConfig = null;
        }

        return keyboardConfig;
    }

    @Override
    public String getPageName() {
        return mPageName;
    }

    /**
     * Maps the current page to its analytics suffix, with the emoticon page reported as
     * "textface"; returns null when no page exists, which makes both report methods skip logging.
     */
    private String getPageString() {
        String result = null;
        if (mFragment instanceof ThemeManagementFragment) {
            result = "theme";
        } else if (mFragment instanceof Sticker2ManagementFragment) {
            result = "sticker";
        } else if (mFragment instanceof DiyManagementFragment) {
            result = "diy";
        } else if (mFragment instanceof EmojiManagementFragment) {
            result = "emoji";
        } else if (mFragment instanceof FontManagementFragment) {
            result = "font";
        } else if (mFragment instanceof SoundManagementFragment) {
            result = "sound";
        } else if (mFragment instanceof EmoticonManagementFragment) {
            result = "textface";
        }
        return result;
    }

    /**
     * For example, the theme page logs "download_page_theme".
     */
    private void reportPage(String tab) {
        if (TextUtils.isEmpty(tab)) return;
        Analytics.getInstance().logEvent("download_page_" + tab, null, 2);
    }

    /**
     * For example, entering edit on the sticker page logs "download_edit_sticker".
     */
    private void reportEdit(String tab) {
        if (TextUtils.isEmpty(tab)) return;
        Analytics.getInstance().logEvent("download_edit_" + tab, null, 2);
    }

    private void selectTab() {
        int position = 0;
        if (!TextUtils.isEmpty(tab)) {
            switch (tab) {
                case "theme":
                    position = THEME_POSITION;
                    break;
                case "sticker":
                    position = STICKER_POSITION;
                    break;
                case "diy":
                    position = DIY_POSITION;
                    break;
                case "emoji":
                    position = EMOJI_POSITION;
                    break;
                case "font":
                    position = FONT_POSITION;
                    break;
                case "sound":
                    position = SOUND_POSITION;
                    break;
                case "emoticon":
                    position = EMOTICON_POSITION;
                    break;
                default:
                    break;
            }
        }
        // Page 0 is already current after setAdapter, so setCurrentItem(0) raises no
        // onPageSelected; its page view is reported here instead.
        if (position == 0) {
            reportPage(getPageString());
        }
        selectTabAt(position);
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back opens a confirmation: yes ends editing and stays on this screen,
        // cancel only dismisses the dialog.
        if (isEdit) {
            CommonDialog exitEditDialog = new CommonDialog.DialogBuilder(this)
                    .setContent(R.string.quit_editing)
                    .setPositiveText(R.string.dialog_yes)
                    .setOnPositive(new CommonDialog.DialogCallback() {
                        @Override
                        public void onClick(@NonNull CommonDialog dialog, @NonNull DialogButton which) {
                            invalidateOptionsMenu();
                            resetViewStatus();
                            isEdit = false;
                        }
                    })
                    .setNegativeText(R.string.dialog_cancel)
                    .setOnNegative(new CommonDialog.DialogCallback() {
                        @Override
                        public void onClick(@NonNull CommonDialog dialog, @NonNull DialogButton which) {
                            dialog.dismiss();
                        }
                    })
                    .build();
            showDialog(exitEditDialog);
        } else {
            // When this is the only activity in its task, the navigation screen is started first
            // so that leaving does not close the task.
            if (isTaskRoot()) {
                startActivity(NavigationActivity.newIntent(this, "download_manage"));
            }
            finish();
        }
    }

    /**
     * Undoes each change made when edit mode started: title and up arrow, fragment editing,
     * paging, tab scrolling and tab colours.
     */
    private void resetViewStatus() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        if (mFragment != null) {
            mFragment.setEditing(false);
        }
        if (mViewPager != null) {
            mViewPager.setScroll(true);
        }
        if (mTabLayout != null) {
            mTabLayout.setScroll(true);
        }
        TabColorUtils.setTabsEnabled(mTabLayout, true,
                R.color.download_tab_selected_text_color,
                R.color.download_tab_normal_color);
    }

    /**
     * Select tab.
     *
     * @param position will select index.
     */
    public void selectTabAt(final int position) {
        if (mViewPager == null) {
            return;
        }
        // A missing pager, an empty list or a position at or past the list size turns this into a
        // no-op.
        if (fragments == null || fragments.isEmpty() || position >= fragments.size()) {
            return;
        }
        // Posted so the switch happens after the current message finishes; onDestroy removes it if
        // it is still pending.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mViewPager != null) {
                    // False switches without the smooth-scroll animation.
                    mViewPager.setCurrentItem(position, false);
                    TabColorUtils.updateTabColors(mTabLayout,
                            R.color.download_tab_selected_text_color,
                            R.color.download_tab_normal_color);
                }
            }
        });
    }

    /**
     * The flag is read only in onDestroy.
     */
    public void setFontChange(boolean fontChange) {
        this.fontChange = fontChange;
    }

    /**
     * Serves the outer fragments list; as a FragmentStatePagerAdapter it may destroy off-screen
     * pages and restore their saved state later.
     */
    private class DownloadsPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Instantiates a new downloads pager adapter.
         *
         * @param fm the fragment manager
         */
        public DownloadsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Fragment fragment = fragments.get(position);
            if (fragment instanceof ThemeManagementFragment) {
                return getString(R.string.title_theme);
            } else if (fragment instanceof Sticker2ManagementFragment) {
                return getString(R.string.title_sticker_store);
            } else if (fragment instanceof DiyManagementFragment) {
                return getString(R.string.group_name_custom);
            } else if (fragment instanceof EmojiManagementFragment) {
                return getString(R.string.title_emoji);
            } else if (fragment instanceof FontManagementFragment) {
                return getString(R.string.title_font);
            } else if (fragment instanceof SoundManagementFragment) {
                return getString(R.string.title_sound);
            } else if (fragment instanceof EmoticonManagementFragment) {
                return getString(R.string.title_emotion);
            }
            // Falls back to the theme title for any page type not listed.
            return getString(R.string.title_theme);
        }
    }
}
