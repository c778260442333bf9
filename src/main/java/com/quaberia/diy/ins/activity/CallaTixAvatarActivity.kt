/*
 * Shows a three-column grid of avatar items that loads page by page, previews the chosen avatar,
 * and saves it once storage permissions are granted. CallaTixAvatarViewModel LiveData drive the
 * page-status view, the adapter and the selection. A grid click calls updateSelectItem, and the
 * result returns through selectItem into onSelectAvatar, which updates the adapter, the logo
 * image, ConfigSync and the preview view model. A collapsible operator panel folds when the list
 * scrolls and unfolds when tapped, and currentAnimator keeps those two animations from
 * overlapping. Back navigation clears the theme through ConfigSync, while the next action forwards
 * the intent value to CallaTixBiosActivity.
 */
package com.quaberia.diy.ins.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewPropertyAnimator

import androidx.activity.addCallback
import androidx.activity.viewModels

import base.BindingActivity

import com.bumptech.glide.Glide
import com.quaberia.diy.ins.adapter.DiyAvatarAdapter
import com.quaberia.diy.ins.data.CallaTixAvatarItem
import com.quaberia.diy.ins.fragment.CallaTixPreviewFragment
import com.quaberia.diy.ins.unlock.UnlockCallaTixSingleFragment
import com.quaberia.diy.ins.viewmodel.CallaTixAvatarViewModel
import com.quaberia.diy.ins.viewmodel.CallaTixPreviewViewModel
import com.bralerix.app.ui.ins.unlock.PermissionBridge
import com.bralerix.zallerio.selectorbar.MarginRectItemDecoration
import com.bralerix.widget.setGone
import com.bralerix.widget.setVisible
import com.synovik.inputmethod.databinding.ActivityCallaTixAvatarBinding
import com.wallo.util.EventObserver

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

import intentutil.IntentExtras

import permission.PermissionConfig

import config.ConfigSync

import common.DeviceStatus

import permission.PermissionUtils
import common.setOnClick

import floating.StatusBarUtils

class CallaTixAvatarActivity : BindingActivity<ActivityCallaTixAvatarBinding>() {

    private val viewModel by viewModels<CallaTixAvatarViewModel>()
    /**
     * Receives each selected avatar in onSelectAvatar so the embedded preview can redraw it.
     */
    private val preViewModel by viewModels<CallaTixPreviewViewModel>()
    /**
     * A new instance is built with every activity instance, but initPreviewFragment adds it only
     * when the container is empty, so after recreation the restored fragment stays in place and
     * this one goes unused.
     */
    private val previewFragment = CallaTixPreviewFragment()

    private var permissionBridge: PermissionBridge? = null

    private var avatarAdapter: DiyAvatarAdapter? = null

    /**
     * Non-null while a fold or unfold animation runs; both methods return early while it is set,
     * and each end listener clears it.
     */
    private var currentAnimator: ViewPropertyAnimator? = null

    override fun getViewBinding(): ActivityCallaTixAvatarBinding {
        return ActivityCallaTixAvatarBinding.inflate(layoutInflater)
    }

    override fun initObservers() {
        super.initObservers()
        binding.pageStatus.setRetryListener {
            viewModel.retry()
        }
        viewModel.initialLoading.observe(this) {
            binding.pageStatus.setLoadingVisible(it)
        }
        viewModel.error.observe(this) {
            binding.pageStatus.setErrorVisible(it)
        }
        // The first page replaces the whole list and swaps the status view for the content group.
        viewModel.items.observe(this) {
            binding.pageStatus.setGone()
            binding.ContentGroup.setVisible()
            avatarAdapter?.submitList(it)
        }
        // Later pages are appended rather than resubmitted, so items already shown keep their
        // positions.
        viewModel.moreItems.observe(this) {
            avatarAdapter?.appendItems(it)
        }
        viewModel.selectItem.observe(this) {
            onSelectAvatar(it)
        }
        viewModel.downloadClick.observe(this, EventObserver {
            checkPermission()
        })
        // The observers above are registered before attach, so its first loading, error and item
        // emissions reach them; the intent value falls back to an empty string.
        val item = ConfigSync.data()
        viewModel.attach(IntentExtras.getValueOrDefault(intent, ""), item, "avatar")
        viewModel.reportPageShow()
    }

    override fun initViews() {
        super.initViews()
        initListView()
        initOperator()
        initListener()
        initPreviewFragment()
    }

    override fun initStatusBar() {
        StatusBarUtils.applyStatusBar(this)
    }

    private fun initPreviewFragment() {
        previewFragment.arguments = Bundle().apply {
            putInt("key", 0)
        }
        // Skips the add when a fragment already sits in the container, for example after
        // recreation, so two previews never stack.
        if (supportFragmentManager.findFragmentById(R.id.flPreviewContent) == null) {
            supportFragmentManager.beginTransaction().add(R.id.flPreviewContent, previewFragment)
                .commit()
        }
    }

    private fun initListView() {
        avatarAdapter = DiyAvatarAdapter(this).apply {
            setOnItemClick {
                // Clicking the item that is already selected is ignored, so the image reload,
                // config write and click report do not repeat.
                if (it.key != viewModel.selectItem.value?.key) {
                    viewModel.updateSelectItem(it)
                }
            }
        }
        with(binding.rvAvatar) {
            layoutManager = androidx.recyclerview.widget.GridLayoutManager(
                context,
                3,
                androidx.recyclerview.widget.RecyclerView.VERTICAL,
                false
            )
            this.setHasFixedSize(true)
            // Both spacings are 4 dp, so all three rects come out equal, for example 4 dp on every
            // side of each cell.
            val itemSpaceVertical = DeviceStatus.dp2px(4)
            val itemSpaceHorizontal = DeviceStatus.dp2px(4)
            val firstMargin =
                Rect(itemSpaceHorizontal, itemSpaceVertical, itemSpaceVertical, itemSpaceVertical)
            val centerMargin =
                Rect(itemSpaceVertical, itemSpaceVertical, itemSpaceHorizontal, itemSpaceVertical)
            val itemSpace =
                Rect(itemSpaceVertical, itemSpaceVertical, itemSpaceVertical, itemSpaceVertical)
            addItemDecoration(MarginRectItemDecoration(firstMargin, centerMargin, itemSpace))
            adapter = avatarAdapter
        }

        // Must run after the layout manager is set; otherwise the cast in setupScrollListener
        // fails and no scroll listener is added.
        setupScrollListener()
    }

    private fun initOperator() {
        // The panel starts unfolded, which is the state onFoldOperator requires before it
        // animates.
        binding.includeOperate.llUnfoldOperator.setVisible()
        binding.includeOperate.ivFold.setGone()
        binding.includeOperate.root.setOnClick {
            onUnFoldOperator()
        }
        binding.includeOperate.llNext.setVisible()
        // This path calls finish without ConfigSync.cleanTheme, unlike the back paths.
        binding.includeOperate.flAction.setOnClickListener {
            goToCallaTixBios()
            finish()
            viewModel.reportNextClick()
        }
        binding.includeOperate.ivUnlock.setOnClick {
            viewModel.reportRsDownloadClick()
            val fragment = UnlockCallaTixSingleFragment.newBuilder(0).build()
            UnlockCallaTixSingleFragment.show(fragment, supportFragmentManager)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initListener() {
        // A grant leads to the same saveItem call that checkPermission makes when permissions are
        // already held; a denial does nothing.
        permissionBridge = PermissionBridge(this)
        permissionBridge?.setOnGranted {
            viewModel.saveItem()
        }
        permissionBridge?.setOnDenied {}
        binding.ivBack.setOnClickListener {
            finishActivity()
        }
        // System back and the toolbar back button share finishActivity, so both clear the theme.
        onBackPressedDispatcher.addCallback(this) {
            finishActivity()
        }
        // The preview is visible only while the button is held down
        binding.includeOperate.ivPreview.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> onPreviewShow()
                // CANCEL is handled too, so the preview hides if a parent takes over the gesture.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> onPreviewHide()
            }
            // Consuming every event, including DOWN, keeps the later UP and CANCEL events coming
            // to this view.
            true
        }
    }

    fun onPreviewShow() {
        // Ignored while finishing, so late touch events cannot toggle views on a closing activity.
        if (isFinishing) return
        if (binding.flPreviewContent.visibility != View.VISIBLE) {
            binding.flPreviewContent.setVisible()
        }
    }

    fun onPreviewHide() {
        if (isFinishing) return
        if (binding.flPreviewContent.visibility == View.VISIBLE) {
            binding.flPreviewContent.setGone()
        }
    }

    private fun onFoldOperator() {
        // realBinding may be null once the views are gone, and in that case nothing is animated.
        val binding = realBinding ?: return
        with(binding.includeOperate) {
            if (llUnfoldOperator.visibility != View.VISIBLE) return
            if (currentAnimator != null) return
            // Shifts the panel by all but 50 dp of its width; for a panel 600 px wide at density
            // 2, the result is 100 − 600 = −500 px.
            val endWidth = DeviceStatus.dp2px(50) - llUnfoldOperator.width.toFloat()
            currentAnimator = root.animate()
                .translationX(endWidth)
                .setDuration(ConfigSync.getActivityFoldBtnAnimationTime())
                .setListener(object : android.animation.AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: android.animation.Animator) {
                        val binding = this@CallaTixAvatarActivity.realBinding
                        if (binding != null) {
                            with(binding.includeOperate) {
                                // The translation is reset because the panel is now hidden and
                                // ivFold shows in its place, so the next unfold starts from a
                                // known offset.
                                root.translationX = 0f
                                llUnfoldOperator.setGone()
                                ivFold.setVisible()
                            }
                        }
                        currentAnimator = null
                    }
                })
        }
    }

    private fun onUnFoldOperator() {
        val binding = realBinding ?: return
        with(binding.includeOperate) {
            if (ivFold.visibility != View.VISIBLE) return
            if (currentAnimator != null) return
            llUnfoldOperator.setVisible()
            ivFold.setGone()
            // Assumes an expanded width of 240 dp, so the panel starts 190 dp to the left,
            // matching where a 240 dp panel ends when folding, and slides back to 0.
            val startWidth = DeviceStatus.dp2px(50) - DeviceStatus.dp2px(240)
            root.translationX = startWidth.toFloat()
            currentAnimator = root.animate()
                .translationX(0f)
                .setDuration(ConfigSync.getActivityUnFoldBtnAnimationTime())
                .setListener(object : android.animation.AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: android.animation.Animator) {
                        currentAnimator = null
                    }
                })
        }
    }

    private fun onSelectAvatar(item: CallaTixAvatarItem) {
        // Marks the item in the grid, loads its url into the logo with a placeholder, stores it as
        // the current avatar and pushes it to the preview.
        avatarAdapter?.setSelect(item)
        Glide.with(binding.ivFakeLogo)
            .load(item.url)
            .placeholder(R.drawable.placeholder_avatar)
            .into(binding.ivFakeLogo)
        ConfigSync.setAvatar(item)
        preViewModel.refreshAvatarData(item)
        viewModel.reportRsClick()
    }

    private fun checkPermission() {
        // When permissions are already held, saving happens at once; otherwise the bridge asks and
        // saves on its grant callback.
        if (PermissionUtils.hasPermissions(this, PermissionConfig.getSavePermissions())) {
            viewModel.saveItem()
        } else {
            permissionBridge?.requestPermission()
        }
    }

    private fun setupScrollListener() {
        val layoutManager =
            binding.rvAvatar.layoutManager as? androidx.recyclerview.widget.GridLayoutManager
                ?: return
        binding.rvAvatar.addOnScrollListener(object :
            androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                // Request the next page when the list nears its end
                if (lastVisibleItem + layoutManager.childCount >= layoutManager.itemCount - 3) {
                    // Posted so the adapter change runs after the current scroll callback rather
                    // than during it.
                    realBinding?.rvAvatar?.post {
                        avatarAdapter?.showItemLoading()
                        viewModel.fetchMore()
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: androidx.recyclerview.widget.RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any dragging or settling folds the panel; onFoldOperator itself ignores calls
                // while an animation runs or the panel is already folded.
                if (newState != androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE) {
                    onFoldOperator()
                }
            }
        })
    }

    private fun goToCallaTixBios() {
        // Reads the forward value from the launching intent, or an empty string, and copies it
        // into the next screen's intent.
        val s = intent?.let { IntentExtras.getForwardValue(it) }.orEmpty()
        val intent = Intent(this, CallaTixBiosActivity::class.java)
        IntentExtras.putForwardValue(intent, s)
        startActivity(intent)
    }

    private fun finishActivity() {
        // Clears the theme state held in ConfigSync before leaving through either back path.
        ConfigSync.cleanTheme()
        finish()
    }
}
