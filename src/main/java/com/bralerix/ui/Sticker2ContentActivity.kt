/*
 * Shows one sticker group: a header with icon and name, a four-column grid of stickers, and
 * download and apply buttons. A view model built from the launching intent supplies the data.
 * onCreate sets up the grid, then bindObserves maps each LiveData of the view model onto the
 * binding, and button clicks go back to the view model to save or apply. Long-pressing a grid item
 * turns on preview mode, which places a floating card above that item and loads its image. While
 * that mode is on, dispatchTouchEvent takes every touch, moves the preview as the finger crosses
 * visible items, and ends the mode on up or cancel.
 */
package com.bralerix.ui

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import base.BindingActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bralerix.application.AppContextHolder
import com.bralerix.model.Sticker2
import com.bralerix.ui.adapter.Sticker2ContentAdapter
import com.bralerix.ui.viewmodel.Sticker2ContentViewModel
import com.bralerix.ui.viewmodel.Sticker2ContentViewModelFactory
import com.synovik.inputmethod.databinding.ActivitySticker2ContentBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import image.IconLoadListener
import listener.StickerClickListener
import share.ShareHelper
import sticker.StickerStatus
import util.system.BitmapThemeUtils
import util.system.DensityUtils
import util.system.LoginChecker
import com.bumptech.glide.load.engine.DiskCacheStrategy

class Sticker2ContentActivity : BindingActivity<ActivitySticker2ContentBinding>(), View.OnClickListener, StickerClickListener {

    companion object {
        @kotlin.jvm.JvmStatic
        fun newIntent(context: Context, group: Sticker2.StickerGroup, contains: Boolean): Intent {
            val intent = Intent(context, Sticker2ContentActivity::class.java)
            intent.putExtra("group", group)
            intent.putExtra("contains", contains)
            return intent
        }
    }

    /**
     * True from the first long-click until ACTION_UP or ACTION_CANCEL. dispatchTouchEvent checks
     * it to decide whether the grid gets touches at all.
     */
    private var mIsPreviewMode: Boolean = false
    /**
     * The URL last sent to the preview image, kept so a repeat long-click on the same non-empty
     * URL skips a second Glide load.
     */
    private var mLastPreviewUrl: String? = null

    private lateinit var mLayoutManager: GridLayoutManager
    /**
     * Created lazily on first access. The first access is in bindObserves, which runs in onCreate
     * after the intent is available.
     */
    private val viewModel by viewModels<Sticker2ContentViewModel> { Sticker2ContentViewModelFactory(intent) }

    private val mSticker2ContentAdapter = Sticker2ContentAdapter(this)
    /**
     * Built once when the activity object is constructed, using the application context held by
     * AppContextHolder.
     */
    private val mDefaultSpace = DensityUtils.dp2px(AppContextHolder.getInstance().getContext(), 20f)
    private val mDefaultImagePlaceHolder: Drawable = BitmapThemeUtils.getTintedDrawable(
            AppContextHolder.getInstance().getContext(),
            R.drawable.keyboard_sticker_default,
            ContextCompat.getColor(AppContextHolder.getInstance().getContext(), R.color.text_color_secondary)
    )

    private fun bindObserves() {
        viewModel.dataError.observe(this) { dataError ->
            if (dataError) {
                Toast.makeText(AppContextHolder.getInstance().getContext(), R.string.connection_error_network, Toast.LENGTH_SHORT).show()
            }
        }

        viewModel.downloadingProgress.observe(this) { progress ->
            if (progress >= 0 && progress < 101) {
                binding.downloadProgress = progress
                binding.downloadPercent = "$progress%"
            }
            if (progress == 100) {
                binding.ivDownloadComplete.visibility = View.VISIBLE
            }
        }

        viewModel.iconUrl.observe(this) { iconUrl ->
            if (iconUrl == null || iconUrl.isBlank()) {
                return@observe
            }
            Glide.with(this)
                    .asBitmap()
                    .load(iconUrl)
                    .apply(
                            RequestOptions().placeholder(R.drawable.placeholder_avatar)
                                    .circleCrop()
                                    .error(R.drawable.placeholder_avatar)
                    )
                    .listener(IconLoadListener(this))
                    .into(binding.ivSticker2Icon)
        }

        viewModel.groupGifName.observe(this) { gifName ->
            binding.viewSticker2NamePlaceholder.visibility = View.GONE
            if (gifName == null || gifName.isBlank()) {
                return@observe
            }
            binding.tvSticker2Name.text = gifName
            binding.tvSticker2Name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gifsticker, 0, 0, 0)
            binding.tvSticker2Name.compoundDrawablePadding = DensityUtils.dp2px(AppContextHolder.getInstance().getContext(), 5f)
        }

        viewModel.groupName.observe(this) { name ->
            binding.viewSticker2NamePlaceholder.visibility = View.GONE
            if (name == null || name.isBlank()) {
                return@observe
            }
            binding.tvSticker2Name.text = name
        }

        viewModel.stickerList.observe(this) { stickers ->
            binding.viewSticker2ContentPlaceholder.visibility = View.GONE
            if (stickers == null || stickers.isEmpty()) {
                return@observe
            }
            mSticker2ContentAdapter.setData(stickers)
            binding.svContentContainer.scrollBarSize
        }

        viewModel.stickerStatus.observe(this) { stickerStatus ->
            when (stickerStatus) {
                StickerStatus.APPLIED -> {
                    binding.tvSticker2Applied.visibility = View.VISIBLE
                    binding.tvSticker2Download.visibility = View.GONE
                    binding.tvSticker2Apply.visibility = View.GONE
                    binding.isProgressGroupVisible = false
                }
                StickerStatus.DOWNLOAD -> {
                    binding.tvSticker2Download.visibility = View.VISIBLE
                    binding.tvSticker2Applied.visibility = View.GONE
                    binding.tvSticker2Apply.visibility = View.GONE
                    binding.isProgressGroupVisible = false
                }
                StickerStatus.APPLY -> {
                    binding.tvSticker2Apply.visibility = View.VISIBLE
                    binding.tvSticker2Applied.visibility = View.GONE
                    binding.tvSticker2Download.visibility = View.GONE
                    binding.isProgressGroupVisible = false
                }
                StickerStatus.DOWNLOADING -> {
                    binding.isProgressGroupVisible = true
                    binding.tvSticker2Download.visibility = View.GONE
                    binding.tvSticker2Applied.visibility = View.GONE
                    binding.viewSticker2ContentBg.visibility = View.GONE
                    binding.viewSticker2ContentDivider.visibility = View.GONE
                    binding.rvSticker2Content.setBackgroundResource(R.drawable.bg_gray_border_corners_12dp)
                    binding.ivSticker2Icon.visibility = View.INVISIBLE
                    binding.tvSticker2Name.visibility = View.INVISIBLE
                }
            }
        }

        viewModel.exitData.observe(this) { exitData ->
            setResult(32768, exitData)
        }

        viewModel.exitContent.observe(this) { exit ->
            if (exit) {
                // Opens the keyboard try page and finishes this activity, so going back skips the
                // sticker detail.
                startActivity(KeyboardTryActivity.newIntent(this, "sticker2", true))
                finish()
            }
        }
    }

    private fun initState() {
        // Passes this activity to the binding as its click listener, so the layout's clickable
        // views reach onClick, which picks the action by view id.
        binding.setOnClickListener(this)
        // Four spans. onLongClick picks the preview alignment from position % spanCount, so it
        // assumes columns 0 to 3.
        mLayoutManager = GridLayoutManager(this, 4)
        binding.rvSticker2Content.layoutManager = mLayoutManager
        binding.rvSticker2Content.adapter = mSticker2ContentAdapter
    }

    private val mLastTouchRect = Rect(0, 0, 0, 0)
    /**
     * Uses inclusive bounds against the rect that isTouchTargetView stored last. After
     * switch2PreviewMode zeroes the rect, only the point (0,0) matches.
     */
    private fun isLastTouchItem(x: Int, y: Int): Boolean {
        return (y >= mLastTouchRect.top && y <= mLastTouchRect.bottom
                && x >= mLastTouchRect.left && x <= mLastTouchRect.right)
    }

    private fun isTouchTargetView(targetView: View?, x: Int, y: Int): Boolean {
        if (targetView == null) {
            return false
        }
        // The item's bounds come from its on-screen location plus its measured size. A hit is
        // stored in mLastTouchRect so later moves inside the same item are skipped.
        val tmpLocation = IntArray(2)
        targetView.getLocationOnScreen(tmpLocation)
        val left = tmpLocation[0]
        val top = tmpLocation[1]
        val right = left + targetView.measuredWidth
        val bottom = top + targetView.measuredHeight

        val touchTarget = top <= y && y <= bottom && x >= left && x <= right
        if (touchTarget) {
            mLastTouchRect.left = left
            mLastTouchRect.right = right
            mLastTouchRect.top = top
            mLastTouchRect.bottom = bottom
        }
        return touchTarget
    }

    private fun switch2NormalMode() {
        mIsPreviewMode = false
        binding.cardStickerPreview.visibility = View.GONE
    }

    private fun switch2PreviewMode() {
        // Repeated long-clicks while already previewing keep the current rect. A fresh entry
        // zeroes it so the next move searches the items again.
        if (mIsPreviewMode) {
            return
        }
        mIsPreviewMode = true
        mLastTouchRect.left = 0
        mLastTouchRect.top = 0
        mLastTouchRect.right = 0
        mLastTouchRect.bottom = 0
    }

    /**
     * While preview mode is on, every event is consumed here, so the grid neither scrolls nor
     * clicks until ACTION_UP or ACTION_CANCEL returns to normal mode.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (mIsPreviewMode) {
            // While previewing, moving over another visible item shows that item's preview
            if (ev.action == MotionEvent.ACTION_MOVE) {
                if (isLastTouchItem(ev.x.toInt(), ev.y.toInt())) {
                    return true
                }
                // Scans only the visible adapter positions, first to last, and skips positions
                // without a bound holder. For example, with 8 to 15 visible and the finger on item
                // 10, items 8 and 9 miss, 10 hits, its rect is stored, and performLongClick fires
                // its long-click listener.
                var pos = mLayoutManager.findFirstVisibleItemPosition()
                val lastPos = mLayoutManager.findLastVisibleItemPosition()
                if (pos <= lastPos) {
                    while (true) {
                        val holder = binding.rvSticker2Content.findViewHolderForAdapterPosition(pos)
                        if (holder != null) {
                            val target = holder.itemView
                            if (isTouchTargetView(target, ev.x.toInt(), ev.y.toInt())) {
                                target.performLongClick()
                                break
                            }
                        }
                        if (pos == lastPos) {
                            break
                        }
                        pos++
                    }
                }
            } else if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
                switch2NormalMode()
            }
            // Consuming the event here, including after up or cancel, keeps the gesture that
            // started the preview from also reaching the grid.
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun getPageName(): String {
        return "Sticker2ContentActivity"
    }

    override fun getViewBinding(): ActivitySticker2ContentBinding {
        return ActivitySticker2ContentBinding.inflate(layoutInflater)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_sticker2_content_close -> {
                finish()
            }
            R.id.iv_sticker2_share -> {
                ShareHelper.shareText(this, getString(R.string.sticker_share_content))
            }
            R.id.tv_sticker2_download -> {
                viewModel.saveSticker2()
            }
            R.id.tv_sticker2_apply -> {
                // Applying needs LoginChecker.check to pass. Otherwise the click does nothing
                // further.
                if (!LoginChecker.check(this)) {
                    return
                }
                viewModel.applySticker2()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initState()
        bindObserves()
    }

    override fun onLongClick(imageUrl: String?, position: Int) {
        // Preview mode is turned on before the holder lookup. If the position has no bound holder,
        // the mode stays on with no card moved until the finger lifts.
        switch2PreviewMode()

        val holder = binding.rvSticker2Content.findViewHolderForAdapterPosition(position) ?: return
        val target = holder.itemView

        val spanCount = mLayoutManager.spanCount
        val layoutParams = binding.cardStickerPreview.layoutParams as ConstraintLayout.LayoutParams
        // Puts the card above the item: grid top + item top (0 if the item is partly scrolled off)
        // + 50dp − card height. For example, 300 + 120 + 150 − 400 gives a top margin of 170 px.
        layoutParams.topMargin = binding.rvSticker2Content.top + Math.max(target.top, 0) + DensityUtils.dp2px(AppContextHolder.getInstance().getContext(), 50f) - layoutParams.height

        // Column 0 aligns the card to the item's left edge, columns 1 and 2 center it on the item,
        // and column 3 aligns it to the right edge. Each case adds the 20dp mDefaultSpace. For
        // example, position 6 gives 6 % 4 = 2, so the card is centered.
        when (position % spanCount) {
            0 -> {
                layoutParams.leftMargin = target.left + mDefaultSpace
            }
            1, 2 -> {
                layoutParams.leftMargin = (target.left + target.right - layoutParams.width) / 2 + mDefaultSpace
            }
            else -> {
                layoutParams.leftMargin = target.right - layoutParams.width + mDefaultSpace
            }
        }

        binding.cardStickerPreview.visibility = View.VISIBLE
        // The card is made visible before this check, so a repeat URL still shows the preview
        // without reloading. An empty or null URL is always loaded.
        if (!TextUtils.isEmpty(imageUrl) && imageUrl == mLastPreviewUrl) {
            return
        }
        mLastPreviewUrl = imageUrl
        Glide.with(this)
                .load(imageUrl)
                .apply(
                        RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(mDefaultImagePlaceHolder)
                                .format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
                                .error(mDefaultImagePlaceHolder)
                )
                .into(binding.ivStickerPreview)
    }

    override fun onStart() {
        super.onStart()
        // Forwards the start and stop of the activity's visible period to the view model.
        viewModel.onStart()
    }

    override fun onStop() {
        super.onStop()
        viewModel.onStop()
    }
}
