/*
 * Shows a swipeable pager of keyboard themes with a row of image tabs, opening on the theme the
 * caller picked. createIntent puts the theme list and the chosen item into TrackSpecStore, and
 * initViewPage reads them back to fill the adapter and attach the tabs through TabLayoutMediator.
 * Selecting a tab updates the title, reports a switch event, may ask the view model for another
 * page of themes, and may reload the native ad. Pages the view model delivers later are appended
 * to the adapter and get their tabs through a data observer. Both the back button and the system
 * back call TThemeUtils.show before finishing.
 */
package com.bralerix.app.main.keyboard.slide

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import ads.KeyboardDetailNativeAd
import ads.SlideInterstitialAd
import ads.TThemeUtils
import analytics.Analytics
import base.BindingActivity
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.bralerix.app.data.model.keyboard.KeyboardListItem
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.synovik.inputmethod.databinding.ActivityKeyboardSlideBinding
import com.synovik.inputmethod.databinding.KeyboardLayoutTabBinding
import config.RemoteConfig
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import analytics.AnalyticsEvent
import share.ShareHelper
import app.util.TrackSpecStore
import helper.ViewUtils

class KeyboardSlideActivity : BindingActivity<ActivityKeyboardSlideBinding>() {
    private val viewModel by viewModels<KeyboardSlideViewModel>()

    private var adapter: KeyboardSlideFragmentAdapter? = null
    private var mCurrentTabIndex: Int = 0
    private var tabSwitchTimes: Int = 0
    private var isInitSwitch = false

    companion object {
        fun createIntent(
            context: Context,
            themeKey: String?,
            keyboardItem: KeyboardListItem,
            source: String?,
            dataList: List<KeyboardListItem>?,
        ): Intent {
            // An empty list becomes a one-item list holding keyboardItem, so the pager always has
            // the chosen theme. A null list stays null, and nothing is stored under the list key.
            val safeList = if (dataList?.isEmpty() == true) {
                mutableListOf(keyboardItem)
            } else {
                dataList
            }
            // The lists are handed over through the store, not through the intent extras
            safeList?.let { TrackSpecStore.put("keyboard_item_list", it) }
            TrackSpecStore.put("keyboard_item", keyboardItem)
            return Intent(context, KeyboardSlideActivity::class.java).apply {
                putExtra("keyboard_category_key", themeKey)
                putExtra("key_source", source)
            }
        }
    }

    override fun initViews() {
        super.initViews()
        binding.ivBack.setOnClickListener {
            finishActivity()
        }
        binding.ivThemeShare.setOnClickListener {
            ShareHelper.shareText(this@KeyboardSlideActivity, getString(R.string.theme_share_content))
        }
        initViewPage()
    }

    override fun initObservers() {
        super.initObservers()
        // Only state 2 is acted on. Its date.second list is appended to the adapter, which fires
        // the insert observer registered in initViewPage, and that observer adds the matching
        // tabs.
        viewModel.pageListState.observe(this) {
            val state = it.state
            if (state == 2) {
                adapter?.addThemeList(it.date.second)
            }
        }
        // System back goes through finishActivity, the same path as the back icon.
        onBackPressedDispatcher.addCallback {
            finishActivity()
        }
    }

    override fun getViewBinding() =
        ActivityKeyboardSlideBinding.inflate(layoutInflater, null, false)

    private fun finishActivity() {
        TThemeUtils.show(this)
        finish()
    }

    override fun onPause() {
        super.onPause()
        viewModel.paused = true
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the ad container is hidden as soon as a subscription is active.
        // The two ad loads below also repeat on each resume.
        if (SubscribeManager.isSubscribed()) {
            ViewUtils.hide(binding.adContainer)
        }
        SlideInterstitialAd.load(this)
        TThemeUtils.load(this)
    }

    private fun initViewPage() {
        val themeList = TrackSpecStore.getList<KeyboardListItem>(
            "keyboard_item_list", emptyList()
        ) ?: emptyList()
        val currItem: KeyboardListItem? = TrackSpecStore.get("keyboard_item", true)
        val keyboardKey = intent.getStringExtra("keyboard_category_key")

        // The view model is given the category key and the size of the first batch before the
        // adapter is built.
        viewModel.attach(keyboardKey, themeList.size)
        adapter = KeyboardSlideFragmentAdapter(this).apply {
            addThemeList(themeList)
        }

        // The mediator below is attached with autoRefresh false, so it does not rebuild tabs when
        // data changes. This observer adds a tab for each inserted page instead. The first batch
        // is added before this is registered, so it is not seen here.
        adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                realBinding?.tabLayout?.apply {
                    for (i in 0 until itemCount) {
                        val tab = newTab()
                        onConfigureTab(tab, positionStart + i)
                        addTab(tab, false)
                    }
                    if (itemCount > 0) {
                        val lastPosition = tabCount - 1
                        // New tabs are added unselected, so the selection is realigned with the
                        // pager's page, clamped to the last tab. For example, with 10 tabs and
                        // current item 4, tab 4 is selected if it is not already.
                        val currPosition = binding.viewPager.currentItem.coerceAtMost(lastPosition)
                        if (currPosition != selectedTabPosition) {
                            selectTab(getTabAt(currPosition))
                        }
                    }
                }
            }
        })

        binding.viewPager.apply {
            offscreenPageLimit = 1
            adapter = this@KeyboardSlideActivity.adapter
        }
        // The shadow listener is added first, so it restyles the tabs before the selection logic
        // runs.
        binding.tabLayout.addOnTabSelectedListener(TabShadowListener())
        binding.tabLayout.addOnTabSelectedListener(mTabSelectedListener)
        TabLayoutMediator(
            binding.tabLayout, binding.viewPager, false
        ) { tab: TabLayout.Tab, pos ->
            onConfigureTab(tab, pos)
        }.attach()
        // Only an index above 0 triggers a select, because attach already selects tab 0. A missing
        // item gives -1 and nothing happens. isInitSwitch makes the following switchNativeAd skip
        // both the ad load and the counter increment.
        themeList.indexOfFirst {
            it.key == currItem?.key
        }.takeIf { it > 0 }?.let {
            isInitSwitch = true
            binding.tabLayout.getTabAt(it)?.select()
        }
    }

    private val mTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            // A switch is reported only when the position actually changes, using the titles of
            // the old and new pages.
            if (mCurrentTabIndex != tab.position) {
                reportThemeSwitch(
                    adapter?.getPageTitle(mCurrentTabIndex), adapter?.getPageTitle(tab.position)
                )
            }
            mCurrentTabIndex = tab.position
            // The fetch triggers within 3 pages of the end and only when no load is running and
            // pages remain. This stops repeated swipes near the end from sending duplicate
            // requests.
            if (adapter?.isLoadMore(mCurrentTabIndex) == true) {
                if (viewModel.isAllPageComplete.not() && viewModel.isPageListLoading.not()) {
                    viewModel.fetchPageThemes()
                }
            }
            updateThemeName()
            switchNativeAd()
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {

        }

        override fun onTabReselected(tab: TabLayout.Tab) {

        }
    }

    private fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        adapter?.apply {
            val tabBinding = KeyboardLayoutTabBinding.inflate(LayoutInflater.from(this@KeyboardSlideActivity))
            Glide.with(this@KeyboardSlideActivity).asBitmap().placeholder(R.drawable.bg_theme_slide_tab).load(getPageImg(position))
                .into(tabBinding.iv)
            // Long-press is disabled and the tooltip (API 26+) is cleared, so pressing a tab shows
            // no popup.
            tab.view.isLongClickable = false
            if (Build.VERSION.SDK_INT >= 26) {
                tab.view.tooltipText = null
            }
            tab.setCustomView(tabBinding.root)
        }
    }

    private fun switchNativeAd() {
        // Reload the native ad every N tab switches, N coming from remote config (default 1)
        val interval = RemoteConfig.getInstance().getString("kb_detail_native_config")
            ?.let { it.toIntOrNull() }?.takeIf {
                it != 0
            } ?: 1
        // With interval 3, switches counted 0, 3 and 6 load an ad, and 1, 2, 4 and 5 do not. The
        // flag is cleared after every call, so only the initial programmatic selection is skipped.
        if (!isInitSwitch && tabSwitchTimes++ % interval == 0) {
            KeyboardDetailNativeAd.loadNativeAd(binding.adContainer, this, true)
        }
        isInitSwitch = false
    }

    private fun updateThemeName() {
        binding.tvThemeName.text = adapter?.getPageTitle(mCurrentTabIndex)
    }

    fun reportThemeSwitch(oldTitle: String?, newTitle: String?) {
        Analytics.getInstance().reportEvent("theme_detail_switch", AnalyticsEvent.newExtra().run {
            // The title joins both names with an underscore. A null name is rendered as the text
            // "null".
            put("title", "${oldTitle}_${newTitle}")
            build()
        }, 2)
    }
}
