/*
 * Hosts the font tab of the home screen: a ViewPager2 of font categories with matching tabs, plus
 * buttons for subscribe, voucher, recommend, account, keyboard setup and a limited-time unlock
 * countdown. Categories come from the view model's fontCategories LiveData and are pushed into the
 * pager adapter. After that, setTargetTab moves to the page requested by the last
 * onLaunchHomeEntry extra, and that extra is used at most once. Page shows are reported once per
 * position between resumes, tracked in tabShowRecord. Subscription changes refresh the badges and
 * start a limit fetch whose result drives the countdown view.
 */
package com.bralerix.app.main.font

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.bralerix.app.ad.AdLoader
import com.bralerix.app.data.model.limit.LimitLockedStatus
import com.bralerix.app.main.MainTabFragment
import com.bralerix.app.main.MainTabListener
import com.bralerix.app.main.mine.MineActivity
import com.bralerix.app.main.voucher.VoucherActivity
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.coolfonts.ZalleRioTimerBehavior
import com.bralerix.app.ui.limit.LimitManager
import com.bralerix.app.ui.limit.LimitUnlockDialogFragment
import com.bralerix.app.ui.limit.LimitUnlockTracker
import com.bralerix.app.ui.subscribe.SubscribeActivity
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.mix.list.ListScrollListener
import com.bralerix.recommend.RecommendActivity
import com.bralerix.widget.setGone
import com.bralerix.widget.setVisible
import com.bralerix.widget.setVisibilityFlags
import com.synovik.inputmethod.databinding.FragmentFontBinding
import app.ad.placement.HomepageBoNabPlacement
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import navigation.ActivityLauncher
import ee.ResumePlacement
import kd.GsonHelper
import kotlinx.coroutines.launch
import lm.Event
import lm.TabSelectHelper
import lm.setClick
import track.TrackSpecBundles
import qd.BannerPlacement
import qd.FeedPlacement
import qd.InterstitialPlacement
import qd.NativePlacement
import qd.RewardPlacement
import te.FeatureSwitches
import xa.ReportTracker
import yj.InputMethodChecker

/**
 * Implements MainTabListener so the host can call onTabSelect, and ListScrollListener, whose
 * scroll-state callback is a no-op here.
 */
class HomeFontFragment : MainTabFragment<FragmentFontBinding>(), MainTabListener, ListScrollListener {
    companion object {
        /**
         * Always sets a non-null, empty arguments bundle, so the arguments?.let in the countdown
         * click takes its fromBundle branch unless arguments are replaced later.
         */
        fun newInstance(): HomeFontFragment {
            return HomeFontFragment().apply {
                arguments = Bundle()
            }
        }
    }

    /**
     * Stays null until initViews runs; every method that reads it returns early or skips its work
     * while it is null.
     */
    private var pagerAdapter: HomeFontPagerAdapter? = null
    private val viewModel: HomeFontViewModel by viewModels()
    /**
     * Positions already reported by reportPageShow; onResume clears it, so each page is reported
     * at most once per resume.
     */
    private val tabShowRecord = mutableListOf<Int>()

    override val feedAd: AdLoader
        get() = FeedPlacement
    override val reportSource: String
        get() = "coolfonts_page"
    override val reportLayout: String
        get() = "coolfonts_page"

    /**
     * Written by onLaunchHomeEntry and read and cleared by getPendingLaunchExtra, so one launch
     * request selects a tab at most once.
     */
    private var pendingLaunchExtra: Bundle? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentFontBinding {
        return FragmentFontBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        val adapter = HomeFontPagerAdapter(this)
        pagerAdapter = adapter
        binding.viewPager.adapter = adapter
        // The adapter also receives tab selection events, besides feeding pages to the pager.
        binding.tabLayout.addOnTabSelectedListener(adapter)
        // Each tab's label is read from the adapter's title for its position when the mediator
        // builds the tab.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.setCustomView(R.layout.tab_fonts_category)
            tab.setText(pagerAdapter?.getTitle(position))
        }.attach()

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Runs on every page change, including programmatic setCurrentItem calls, so reporting
            // and the DIY button stay in step with the visible page.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                reportPageShow()
                checkDiyZalleRioAction(position)
            }
        })

        binding.fbRecommend.setClick {
            startActivity(
                RecommendActivity.createIntent(
                    requireContext(),
                    currentTab = viewModel.getReportPageName(binding.tabLayout.selectedTabPosition),
                ).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                },
            )
        }
        binding.ivMine.setClick {
            startActivity(MineActivity.createIntent(requireContext()))
        }
        binding.tvVoucher.setClick(interval = 300) {
            startActivity(VoucherActivity.createIntent(requireContext()))
        }
        binding.flActivate2.setClick(interval = 300) {
            startActivity(SetupKeyboardActivity.newIntent(it.context, Bundle()))
        }
    }

    override fun initObservers() {
        super.initObservers()

        binding.ivSubscribe.setOnClickListener {
            // The tracking spec depends on the currently selected tab position.
            val spec = viewModel.buildSubscribeTrackSpec(binding.tabLayout.selectedTabPosition)
            ActivityLauncher.launch(
                owner = this,
                intent = SubscribeActivity.createIntent(requireActivity(), spec, 1),
            )
        }
        binding.fbDiyZalleRio.setOnClickListener {
            // Always uses the report name of position 0, whichever tab is showing.
            val reportPageName = viewModel.getReportPageName(0)
            ReportTracker.open(
                requireActivity(),
                ReportTracker.build(reportPageName, reportPageName),
            )
        }

        binding.pageStatus.retryListener = {
            viewModel.fetchCategories(this)
        }
        viewModel.error.observe(viewLifecycleOwner) { isError ->
            binding.pageStatus.setErrorVisible(isError)
        }
        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            binding.pageStatus.setLoadingVisible(isLoading)
        }
        // The adapter may be empty when onResume calls setTargetTab, in which case the pending
        // extra is kept. Setting categories here gives setTargetTab a second chance to use it. The
        // DIY check reruns because page contents can change without onPageSelected firing.
        viewModel.fontCategories.observe(viewLifecycleOwner) { categories ->
            binding.tabLayoutContainer.isVisible = categories.isNotEmpty()
            pagerAdapter?.categories = categories
            setTargetTab()
            checkDiyZalleRioAction(binding.viewPager.currentItem)
        }
        SubscribeManager.subscribeStatusLiveData().observe(viewLifecycleOwner) {
            refreshSubscribe()
            // viewModelScope outlives this view, so the limit fetch continues after the view is
            // destroyed. The new locked status then reaches refreshZalleRioUnlockLimitedTime
            // through the observer below.
            viewModel.viewModelScope.launch { LimitManager.fetchLimit() }
        }
        LimitManager.lockedStatusLiveData().observe(viewLifecycleOwner) {
            refreshZalleRioUnlockLimitedTime(it)
        }

        // Runs after all observers are registered, so the first loading, error and category values
        // reach the UI.
        viewModel.fetchCategories(this)
        initZalleRioUnlockView()
    }

    override fun preLoadAds() {
        val activity = requireActivity()
        BannerPlacement.preload(activity)
        FeedPlacement.preload(activity)
        NativePlacement.preload(activity)
        InterstitialPlacement.preload(activity)
        RewardPlacement.preload(activity)
        HomepageBoNabPlacement.preload(activity)
    }

    fun onLaunchHomeEntry(extra: Bundle?) {
        pendingLaunchExtra = extra
    }

    override fun onResume() {
        super.onResume()
        refreshSubscribe()
        refreshVoucher()
        // Cleared before setTargetTab so the page it selects is reported again on this resume.
        tabShowRecord.clear()
        setTargetTab()
        ResumePlacement.preload(requireActivity())
        checkSetupStatus()
    }

    override fun onTabSelect() {
        TabSelectHelper.run(this) { scrollToTop() }
    }

    override fun onScrollStateChanged(newState: Int) = Unit

    /**
     * Maps an external tab index through getTabForPosition and ignores results outside the pager.
     * For example, with 3 pages a result of 5 does nothing. It uses realBinding so a call without
     * a view does nothing.
     */
    fun setCurrentTab(tab: Int) {
        val itemCount = pagerAdapter?.itemCount ?: return
        if (itemCount <= 0) return
        val targetTab = viewModel.getTabForPosition(tab)
        if (targetTab in 0 until itemCount) {
            realBinding?.viewPager?.setCurrentItem(targetTab, false)
            reportPageShow()
        }
    }

    private fun setTargetTab() {
        if (!isAdded) return
        val itemCount = pagerAdapter?.itemCount ?: return
        if (itemCount <= 0) return
        // The extra is consumed only once itemCount is positive. An empty adapter leaves it for
        // the categories observer, but an out-of-range position still discards it.
        val position = viewModel.getDefaultTab(getPendingLaunchExtra() ?: return)
        if (position !in 0 until itemCount) {
            return
        }
        binding.viewPager.setCurrentItem(position, false)
        reportPageShow()
    }

    private fun checkDiyZalleRioAction(position: Int) {
        // A null adapter or name makes the comparison false, which hides the button.
        val isZalleRio = pagerAdapter?.getCategoryName(position) == "ZalleRio"
        // The button shows only on the page named exactly "ZalleRio" and only while the switch is
        // on. It is hidden on every other page.
        val enabled = isZalleRio && FeatureSwitches.isEnabled("diy_zallerio")
        realBinding?.fbDiyZalleRio?.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    private fun reportPageShow() {
        // Falls back to position 0 when the view is gone.
        val position = realBinding?.viewPager?.currentItem ?: 0
        if (!tabShowRecord.contains(position)) {
            viewModel.reportPageShow(activity?.intent, position)
            tabShowRecord.add(position)
        }
    }

    private fun refreshSubscribe() {
        binding.ivSubscribe.isVisible = !SubscribeManager.isSubscribed()
    }

    private fun refreshVoucher() {
        // The voucher icon and amount show only for users without a subscription.
        realBinding?.ivVoucher?.setVisibilityFlags(!SubscribeManager.isSubscribed())
        realBinding?.tvVoucher?.setVisibilityFlags(!SubscribeManager.isSubscribed())
        // Falls back to 0 when no voucher amount is stored.
        realBinding?.tvVoucher?.text = GsonHelper.getInt("voucher_amount", 0).toString()
    }

    private fun scrollToTop() {
        (binding.appBarLayout.layoutParams as CoordinatorLayout.LayoutParams).behavior.let { behavior ->
            if (behavior is AppBarLayout.Behavior) {
                behavior.setTopAndBottomOffset(0)
            }
        }
    }

    private fun checkSetupStatus() {
        // The activation banner shows while the input method is not enabled, and is hidden only if
        // it is currently visible.
        if (!InputMethodChecker.isImeEnabled(requireContext())) {
            setVisible(binding.flActivate2)
        } else if (binding.flActivate2.visibility == View.VISIBLE) {
            setGone(binding.flActivate2)
        }
    }

    private fun getPendingLaunchExtra(): Bundle? {
        // Returns the stored bundle and clears the field in the same step, so a second call
        // returns null.
        return pendingLaunchExtra.also { pendingLaunchExtra = null }
    }

    private fun initZalleRioUnlockView() {
        // Ties the timer view to the view lifecycle rather than the fragment lifecycle, so it
        // follows view recreation.
        viewLifecycleOwner.lifecycle.addObserver(binding.timeLayout)
        val params = binding.timeLayout.layoutParams as CoordinatorLayout.LayoutParams
        params.behavior = ZalleRioTimerBehavior()
        binding.timeLayout.layoutParams = params
        // Swallows clicks until a countdown installs its own listener
        binding.timeLayout.setOnClickListener { }
    }

    private fun refreshZalleRioUnlockLimitedTime(data: Event<LimitLockedStatus>) {
        // Does nothing when the event carries no content.
        data.content?.also { status ->
            if (status.mode == 2) {
                // The countdown is given in seconds and converted to milliseconds, so 90 becomes
                // 90000.
                binding.timeLayout.startCountDownTime(status.countDownTime * 1000L)
                // Replaces the empty listener from initZalleRioUnlockView, so a tap opens the
                // unlock dialog only while a countdown runs.
                binding.timeLayout.setOnClickListener {
                    // Uses the tracking data stored in the fragment arguments, or a fresh
                    // TrackSpec without arguments, and tags the source as the font page.
                    val spec = LimitUnlockTracker.withSource(
                        arguments?.let(TrackSpecBundles::fromBundle) ?: TrackSpec(),
                        "coolfonts_page",
                    )
                    // State loss is allowed, so the dialog can be shown even after the activity
                    // has saved its state.
                    LimitUnlockDialogFragment.newInstance(spec).showAllowingStateLoss(requireActivity().supportFragmentManager,
                        "temUnlock")
                }
            } else {
                // Any mode other than 2 stops the running countdown.
                binding.timeLayout.cancelCountDownTime()
            }
        }
    }
}
