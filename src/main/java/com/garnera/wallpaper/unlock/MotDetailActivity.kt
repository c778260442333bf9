/*
 * Shows one wallpaper item's preview, puts applying it behind a rewarded-ad unlock, and sends
 * tracking events along the way. initViews reads the item and page name from the intent, attaches
 * the item to the view model, shows the enter ad, loads the preview and opens the unlock dialog.
 * initObservers wires the clicks and view-model streams; every status code the view model emits
 * goes through setViewStatus, which picks which buttons and loaders are visible. Unlocking either
 * shows an already loaded reward ad or marks a pending wait and loads one, and the shared ad
 * listener settles the result when the ad loads, fails or closes. That listener is registered in
 * initObservers and removed in onDestroy.
 */
package com.garnera.wallpaper.unlock

import ads.DetailEnterAd
import ads.DetailExitAd
import ads.UnlockRewardAd
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import base.BindingActivity
import com.bumptech.glide.Glide
import com.garnera.wallpaper.model.MotWallpaperItem
import com.garnera.wallpaper.model.toTrackSpec
import com.bralerix.app.ad.AdListenerAdapter
import com.bralerix.widget.setGone
import com.bralerix.widget.setVisible
import com.synovik.inputmethod.databinding.ActivityMotDetailBinding
import com.wallo.util.EventObserver
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import intentutil.IntentExtras
import preload.DetailPreloadAd
import mot.wallpaper.repository.TrackHelper
import ui.StatusBarHelper
import util.StringUtil as StringHelper

class MotDetailActivity : BindingActivity<ActivityMotDetailBinding>(), View.OnClickListener {

    companion object {

        private const val TAG = "MotDetailActivity"

        @JvmStatic
        fun newIntent(context: Context, item: MotWallpaperItem, pageName: String) : Intent {
            return Intent(context, MotDetailActivity::class.java).apply {
                putExtra("wallpaper_item", item)
                IntentExtras.putPageName(this, pageName)
            }
        }
    }

    /**
     * Reused through the "UnlockDialog" tag when the activity is recreated, so a second copy is
     * not shown.
     */
    private var unlockDialogFragment: MotUnlockDialogFragment? = null
    private var wallpaperItem: MotWallpaperItem? = null
    private val viewModel by viewModels<MotDetailViewModel>()
    /**
     * Empty until initViews fills it, with "asmr_wallpaper" passed as the default when no page
     * name was put in the intent.
     */
    private var transformPageName = ""

    /**
     * Builds a new spec on every call from the possibly null wallpaperItem, so each event carries
     * the current page name.
     */
    private fun buildTrackSpec() = wallpaperItem.toTrackSpec().also {
        it.pageName = transformPageName
    }
    override fun getViewBinding() : ActivityMotDetailBinding {
        return ActivityMotDetailBinding.inflate(layoutInflater, null, false)
    }

    override fun initObservers() {
        super.initObservers()
        // Paired with removeAdListener in onDestroy, so the ad's callbacks stop once this screen
        // is destroyed.
        UnlockRewardAd.addAdListener(adListener)
        // Bind listeners
        binding.run {
            listOf(ivClose, tvApply, btnUnlock).forEach { it.setOnClickListener(this@MotDetailActivity) }
        }
        // Bind observers
        viewModel.run {
            status.observe(this@MotDetailActivity) {
                setViewStatus(it)
            }
            downloadProgress.observe(this@MotDetailActivity) { progress ->
                binding.downloadLoading.progress = progress
            }
            // Switches the views to the apply state (10) directly and also reports 10 to the view
            // model.
            downloadComplete.observe(this@MotDetailActivity) {
                setViewStatus(10)
                notifyStatus(10)
            }
            applySuccess.observe(this@MotDetailActivity) {
                TrackHelper.reportApplySuccess(buildTrackSpec()) // 壁纸应用成功
            }
            startApply.observe(this@MotDetailActivity, EventObserver {
                launchApply()
                TrackHelper.reportSetAsDialogShow(buildTrackSpec()) // 点击应用按钮并弹出设置壁纸方式弹窗
            })
            startUnlock.observe(this@MotDetailActivity, EventObserver {
                onStartUnlock()
                TrackHelper.reportUnlockStart(buildTrackSpec()) // 壁纸解锁流程开启
            })
            // Back presses go through finishActivity, so they show the exit ad just as the close
            // button does.
            onBackPressedDispatcher.addCallback(this@MotDetailActivity) {
                finishActivity()
            }
        }
    }

    private fun finishActivity() {
        DetailExitAd.showAd(this@MotDetailActivity)
        finish()
    }

    /**
     * Runs when the reward ad closes. With a reward, the apply button shows and the item unlocks;
     * without one, the unlock button returns and status 1 is reported.
     */
    private fun onUnlockEnd(isReward: Boolean) {
        realBinding?.run {
            btnUnlock.visibility = if (!isReward) View.VISIBLE else View.GONE
            tvApply.visibility = if (!isReward) View.GONE else View.VISIBLE
            downloadLoading.setGone()
            flDownloading.setGone()
            adLoading.setGone()
        }
        // Clears the pending wait so a later load callback does not show the ad again.
        viewModel.closeWaitUnlockAd()
        if (isReward) {
            viewModel.unlock()
            TrackHelper.reportUnlocked(buildTrackSpec()) // 壁纸已解锁
        } else {
            viewModel.notifyStatus(1)
        }
    }

    /**
     * Fires for every load, including the ones started in onResume, but acts only while an unlock
     * is waiting. If showAd returns false, status 1 brings back the unlock button. The wait is
     * cleared either way.
     */
    private fun onUnloadAdLoaded() {
        // 有等待广告回调，且广告已经加载完成时
        if (viewModel.hasWaitAd && !UnlockRewardAd.showAd(this@MotDetailActivity)) {
            viewModel.notifyStatus(1)
        }
        viewModel.closeWaitUnlockAd()
    }

    /**
     * Load errors are ignored unless an unlock is waiting; then the unlock button is restored and
     * the wait cleared.
     */
    private fun onUnlockError() {
        // 有等待广告回调，且广告加载失败时
        if (viewModel.hasWaitAd) {
            viewModel.notifyStatus(1)
            viewModel.closeWaitUnlockAd()
        }
    }

    /**
     * 10 shows apply, 20 shows the download progress, 30 shows the ad loader, and any other code,
     * such as 1, shows the unlock button. Each branch hides the other views so only one state is
     * visible.
     */
    private fun setViewStatus(code : Int) {
        when(code) {
            10 -> realBinding?.run {
                downloadLoading.setGone()
                flDownloading.setGone()
                adLoading.setGone()
                btnUnlock.setGone()
                tvApply.setVisible()
            }
            20 -> realBinding?.run {
                adLoading.setGone()
                btnUnlock.setGone()
                tvApply.setGone()
                downloadLoading.setVisible()
                flDownloading.setVisible()
            }
            30 -> binding.run {
                btnUnlock.setGone()
                tvApply.setGone()
                downloadLoading.setGone()
                flDownloading.setGone()
                adLoading.setVisible()
            }
            else -> realBinding?.run {
                tvApply.setGone()
                downloadLoading.setGone()
                flDownloading.setGone()
                adLoading.setGone()
                btnUnlock.setVisible()
            }
        }
    }

    /**
     * The wait is marked before loadAd, so the loaded or error callback finds hasWaitAd set and
     * can show the ad or restore the button.
     */
    private fun onStartUnlock() {
        UnlockRewardAd.run {
            if (isAdLoaded()) {
                showAd(this@MotDetailActivity)
            } else {
                viewModel.notifyStatus(30)
                viewModel.waitUnlockAd()
                loadAd(this@MotDetailActivity)
            }
        }
    }

    private val adListener = object : AdListenerAdapter() {
        override fun onAdClosed(oid: String) {
            super.onAdClosed(oid)
            // The reward result of the closed ad decides between unlocking and going back to the
            // unlock button.
            onUnlockEnd(isRewardEarned())
        }

        override fun onAdLoadError(oid: String, errorMsg: String) {
            super.onAdLoadError(oid, errorMsg)
            onUnlockError()
        }

        override fun onAdLoaded(oid: String) {
            super.onAdLoaded(oid)
            onUnloadAdLoaded()
        }
    }

    override fun initViews() {
        super.initViews()
        intent?.run {
            // The item can be null if the extra is missing; the code that follows only uses it
            // through null-safe calls.
            wallpaperItem = IntentExtras.getParcelableCompat(this, "wallpaper_item", MotWallpaperItem::class.java)
            transformPageName = IntentExtras.getPageName(this, "asmr_wallpaper")
        }
        viewModel.attach(wallpaperItem)
        DetailEnterAd.showAd(this)
        initWallpaperViewData()
    }

    private fun initWallpaperViewData() {
        wallpaperItem?.run {
            binding.tvTitle.text = title
            // The GIF thumbnail is passed first and the static one second to firstNotEmpty, and
            // the result is the preview URL.
            val url = StringHelper.firstNotEmpty(thumbUrlGif, thumbUrl)
            Glide.with(this@MotDetailActivity).load(url).placeholder(R.color.bg_common_res_placeholder_color)
                .error(R.color.bg_common_res_placeholder_color).into(binding.previewIV)
    
            // Impression
            TrackHelper.reportDetailShow(buildTrackSpec()) // 落地页展示
            unlockDialogFragment = supportFragmentManager.findFragmentByTag("UnlockDialog") as? MotUnlockDialogFragment
            // A dialog is only created and shown when the tag lookup found none.
            if (unlockDialogFragment == null) {
                unlockDialogFragment = MotUnlockDialogFragment.newInstance()
                unlockDialogFragment?.show(supportFragmentManager, "UnlockDialog")
            }
            // Reported whether the dialog was just created or reused.
            TrackHelper.reportUnlockDialogShow(buildTrackSpec()) // 解锁弹窗展示
        }
    }

    private fun launchApply() {
        // Closes the unlock dialog before the set-as dialog opens, so the two are not shown
        // together.
        if (unlockDialogFragment?.isDialogShowing==true) {
            unlockDialogFragment?.dismissAllowingStateLoss()
        }
        MotSetAsDialogFragment.newInstance(buildTrackSpec()).show(supportFragmentManager, "SetWallpaper")
    }

    override fun initStatusBar() {
        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.bg_common_status_color))
    }

    override fun onDestroy() {
        UnlockRewardAd.removeAdListener(adListener)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // 加载和预加载广告
        UnlockRewardAd.loadAd(this@MotDetailActivity)
        DetailExitAd.loadAd(this@MotDetailActivity)
        DetailPreloadAd.loadAd(this@MotDetailActivity)
    }

    /**
     * Routes the three buttons bound in initObservers; each click also sends its own tracking
     * event.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.ivClose -> finishActivity()
            R.id.tvApply -> {
                launchApply()
                TrackHelper.reportApplyClick(buildTrackSpec()) // 落地页应用点击
            }
            R.id.btnUnlock -> {
                onStartUnlock()
                TrackHelper.reportUnlockClick(buildTrackSpec()) // 壁纸解锁点击
            }
        }
    }
}
