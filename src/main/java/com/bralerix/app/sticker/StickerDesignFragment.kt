/*
 * Lets the user style a sticker font preview by picking a text colour and a background from two
 * horizontal lists. It then saves that choice into the font and either opens the keyboard try-out
 * page or records an unlock. initViews wires the apply button and both lists. initObservers fills
 * the lists from the view model's sticker config, preselecting the entries that match the font
 * item's stored keys, and starts the first fetch. When the selection needs unlocking for a
 * non-subscriber, an unlock bottom sheet calls back through unlockResource, which shares the save
 * path with the apply button but passes isApply false.
 */
package com.bralerix.app.sticker

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bralerix.app.ad.AdLoader
import com.bralerix.app.ad.AdPlacement
import com.bralerix.app.main.keyboard.unlock.ResourceDownloadListener
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import com.bralerix.app.main.keyboard.unlock.UnlockHost
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.zallerio.selectorbar.MarginRectItemDecoration
import com.bralerix.handwriting.model.BaseFontItem
import com.bralerix.handwriting.model.ContentFontItem
import com.bralerix.handwriting.model.StickerDesignInfo
import com.bralerix.handwriting.model.other.FontOtherExtra
import com.bralerix.handwriting.model.other.FontOtherItem
import com.bralerix.handwriting.model.path.FontInfoExtra
import com.bralerix.handwriting.other.OtherFontRepository
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import com.bralerix.widget.WrapLinearLayoutManager
import com.bralerix.widget.setGone
import com.synovik.inputmethod.databinding.FragmentStickerDesignBinding
import base.BindingFragment
import be.EmbeddedPlacement
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import df.getSource
import app.ad.placement2.EditBannerPlacement
import app.ad.placement2.UnlockRewardedPlacement
import app.util.TrackSpecStore
import com.bumptech.glide.request.target.SimpleTarget as j
import event.EventMessage
import kotlinx.coroutines.launch
import com.bumptech.glide.request.transition.Transition as d
import common.setOnClick
import nf.ClickTracker
import font.handwriting.GlyphRepository
import util.system.DensityUtils
import org.greenrobot.eventbus.EventBus

class StickerDesignFragment : BindingFragment<FragmentStickerDesignBinding>(), UnlockHost {
    companion object {
        const val FILE_NAME_HEADER_FIELD = "sticker_font_"
        const val FILE_NAME_TAIL_FIELD = ".png"

        /**
         * The content is stored under "param_content" and read back by getContent as the preview
         * text.
         */
        fun newInstance(content: String): StickerDesignFragment {
            return StickerDesignFragment().apply {
                arguments = Bundle().apply {
                    putString("param_content", content)
                }
            }
        }
    }

    private val viewModel: StickerDesignViewModel by viewModels()

    /**
     * These stay null until initViews builds the lists. Their selected items supply the keys used
     * both for the lock check and for saving.
     */
    private var bgColorAdapter: StickerColorListAdapter? = null
    private var fontColorAdapter: StickerColorListAdapter? = null

    /**
     * Notified only after a save started from unlockResource finishes, never after a plain apply.
     */
    private var resourceDownloadListener: ResourceDownloadListener? = null

    override val unlockAd: AdPlacement
        get() = UnlockRewardedPlacement

    override val embeddedAd: AdLoader
        get() = EmbeddedPlacement

    /**
     * Returns null when the fragment was created without newInstance, which leaves the preview
     * text empty.
     */
    private fun getContent() = arguments?.getString("param_content")

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentStickerDesignBinding {
        return FragmentStickerDesignBinding.inflate(inflater, container, false)
    }

    override fun getPageName(): String {
        return "StickerDesignFragment"
    }

    override fun initViews() {
        // The font item comes from TrackSpecStore under "param_font_item". If it is absent,
        // viewModel.fontItem is null and onApplyResource later does nothing.
        val baseFontItem = TrackSpecStore.getOrDefault<Any>("param_font_item") as BaseFontItem?
        viewModel.attach(baseFontItem, activity?.intent?.getSource() ?: "")

        // Subscribers always save and apply directly. For everyone else, isStartSelect decides
        // from the selected keys, which are null before the lists have data.
        binding.tvApply.setOnClick {
            if (SubscribeManager.isSubscribed()) {
                onApplyResource(true)
            } else {
                val colorKey = fontColorAdapter?.getSelectItem()?.key
                val bgKey = bgColorAdapter?.getSelectItem()?.key

                if (viewModel.isStartSelect(colorKey, bgKey)) {
                    onApplyResource(true)
                } else {
                    showUnlockDialog()
                    viewModel.reportUnlockClick(activity?.intent)
                }
            }
        }
        // initPreview must run after attach, because it reads the typeface from the font item that
        // attach has just stored.
        initPreview()
        initFontRecycler()
        initBackgroundRecycler()
    }

    private fun initPreview() {
        binding.tvPreview.text = getContent()
        binding.tvPreview.typeface = viewModel.fontItem?.typeface
    }

    private fun initFontRecycler() {
        fontColorAdapter =
            StickerColorListAdapter(requireContext()).apply {
                setOnItemClick {
                    viewModel.fontColorItem = it
                    onFontColorItemClick(it)
                    ClickTracker.track(it.title, it.key)
                }
            }

        binding.rvFont.run {
            layoutManager = WrapLinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            setHasFixedSize(true)
            adapter = fontColorAdapter
            // Each item gets an 8dp right margin, because the same Rect(0, 0, margin, 0) is passed
            // for all three positions.
            val margin = DensityUtils.dpToPx(requireContext(), 8f)
            val rect = Rect(0, 0, margin, 0)
            addItemDecoration(MarginRectItemDecoration(rect, rect, rect))
        }
    }

    private fun initBackgroundRecycler() {
        bgColorAdapter =
            StickerColorListAdapter(requireContext()).apply {
                // Stores the pick in the view model before updating the preview, so a later apply
                // or lock check sees the new key.
                setOnItemClick {
                    viewModel.backgroundItem = it
                    onBackgroundItemClick(it)
                    ClickTracker.track(it.title, it.key)
                }
            }

        binding.rvBg.run {
            layoutManager = WrapLinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            setHasFixedSize(true)
            adapter = bgColorAdapter
            val margin = DensityUtils.dpToPx(requireContext(), 8f)
            val rect = Rect(0, 0, margin, 0)
            addItemDecoration(MarginRectItemDecoration(rect, rect, rect))
        }
    }

    private fun onBackgroundItemClick(item: StickerColorItem) {
        // Loads the background image at the preview's current width and 132dp high, centre-cropped
        // to fill that box.
        val height = DensityUtils.dpToPx(requireContext(), 132f)
        Glide.with(this)
            .asDrawable()
            .load(item.resourceURL)
            .override(binding.tvPreview.width, height)
            .centerCrop()
            .into(
                object : j<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: d<in Drawable>?,
                    ) {
                        // Uses realBinding because the view may already be destroyed when the load
                        // finishes. post sets the background on the preview's own message queue.
                        realBinding?.tvPreview?.let {
                            it.post {
                                it.background = resource
                            }
                        }
                    }
                },
            )
    }

    private fun onFontColorItemClick(item: StickerColorItem) {
        // A malformed colour string makes parseColor throw. runCatching swallows that, so the
        // preview keeps its previous text colour.
        kotlin.runCatching {
            binding.tvPreview.setTextColor(Color.parseColor(item.color))
        }
    }

    override fun initObservers() {
        // Retry simply repeats the fetch; the loading and error observers below drive the status
        // view.
        binding.pageStatus.setRetryListener {
            viewModel.fetch()
        }

        viewModel.error.observe(viewLifecycleOwner) {
            binding.pageStatus.setErrorVisible(it)
        }
        viewModel.loading.observe(viewLifecycleOwner) {
            binding.pageStatus.setLoadingVisible(it)
        }
        // Each config emission picks an index from the font item's stored key (default 0) and
        // marks it selected. It then applies that item to the view model and the preview as a
        // click would, but without tracking. On an empty list getOrNull returns null, so nothing
        // is applied.
        viewModel.stickerConfig.observe(viewLifecycleOwner) {
            fontColorAdapter?.apply {
                getSelectColorPos(it.fontColor).also { index ->
                    setData(it.fontColor, index)
                    it.fontColor.getOrNull(index)?.let {
                        viewModel.fontColorItem = it
                        onFontColorItemClick(it)
                    }
                }
            }

            bgColorAdapter?.apply {
                getSelectBgPos(it.stickerBackground).also { index ->
                    setData(it.stickerBackground, index)

                    it.stickerBackground.getOrNull(index)?.let {
                        viewModel.backgroundItem = it
                        onBackgroundItemClick(it)
                    }
                }
            }
        }

        // When the subscription turns true, the banner is hidden. If the view model reports the
        // item as not locked, unlockResource runs the save with isApply false.
        SubscribeManager.subscribedLiveData().observe(viewLifecycleOwner) {
            if (it) {
                setGone(binding.adContainer)
                if (!viewModel.isLocked()) {
                    unlockResource()
                }
            }
        }

        // Only the UN_LOCK and LOCKED values change the button label; any other status leaves the
        // text as it was.
        viewModel.status.observe(viewLifecycleOwner) {
            when (it) {
                viewModel.UN_LOCK -> {
                    binding.tvApply.text = getString(R.string.keyboards_apply)
                }
                viewModel.LOCKED -> {
                    binding.tvApply.text = getString(R.string.try_font)
                }
            }
        }

        // The fetch is issued after every observer is registered, so the first loading, error and
        // config emissions are all handled.
        viewModel.fetch()
    }

    private fun getSelectColorPos(colors: List<StickerColorItem>): Int {
        // Example: for keys [a, b, c] a target of b gives 1. A target of z gives -1, which maps to
        // 0. A missing font item also gives 0.
        val targetKey = viewModel.fontItem?.stickerFontColorKey ?: return 0
        return colors.indexOfFirst { it.key == targetKey }.takeIf { it >= 0 } ?: 0
    }

    private fun getSelectBgPos(bgColors: List<StickerColorItem>): Int {
        val targetKey = viewModel.fontItem?.stickerFontBgKey ?: return 0
        return bgColors.indexOfFirst { it.key == targetKey }.takeIf { it >= 0 } ?: 0
    }

    /**
     * try_font is reused as the sheet's apply label, the same text shown on the locked button.
     */
    private fun showUnlockDialog() {
        val unlockTitle = getString(R.string.sticker_font_unlock_title)
        val applyBtnTitle = getString(R.string.try_font)
        val unlockedTitle = getUnlockedTitle()
        val trackSpec: TrackSpec = viewModel.buildTrackSpec(activity?.intent)

        val unlockBottomSheetFragment =
            UnlockBottomSheetFragment.create(0)
                .setTrackSpec(trackSpec)
                .setHost(this)
                .apply {
                    // The titles are added to the bundle that create already made. If that bundle
                    // were null, the sheet would get none of them.
                    this.arguments?.let {
                        it.putString("extra_unlock_title", unlockTitle)
                        it.putString("extra_apply_btn_title", applyBtnTitle)
                        it.putString("extra_apply_title", unlockedTitle)
                    }
                }

        UnlockBottomSheetFragment.show(unlockBottomSheetFragment, childFragmentManager)
    }

    /**
     * UnlockHost callback, reached from the unlock sheet or from the subscription observer.
     */
    override fun unlockResource() {
        onApplyResource(false)
    }

    /**
     * Returns early while a save is pending, when there is no font item, or when either list has
     * no selection. With isApply true the save ends by opening the try page; otherwise it marks
     * the item unlocked, reports it and notifies the listener.
     */
    private fun onApplyResource(isApply: Boolean) {
        if (viewModel.hasAlreadyShare) {
            return
        }
        val fontItem = viewModel.fontItem ?: return
        val textColor = fontColorAdapter?.getSelectItem()?.key ?: return
        val bgColor = bgColorAdapter?.getSelectItem()?.key ?: return
        when (fontItem) {
            is ContentFontItem -> {
                // Called before the coroutine starts, so a second tap during the save hits the
                // hasAlreadyShare check and returns.
                viewModel.waitAlreadyShareFont()
                lifecycleScope.launch {
                    // The selected text and background keys travel inside the font info's extra,
                    // which saveFont then persists.
                    fontItem.fontInfo.extra =
                        FontInfoExtra(StickerDesignInfo(textColor, bgColor))

                    GlyphRepository.saveFont(fontItem.fontInfo)

                    viewModel.closeWaitShareStatus()
                    if (isApply) {
                        applyResource()
                    } else {
                        viewModel.unlockResrouce()
                        viewModel.reportUnlocked(activity?.intent)
                        resourceDownloadListener?.onDownloaded()
                    }
                }
            }
            is FontOtherItem -> {
                viewModel.waitAlreadyShareFont()
                lifecycleScope.launch {
                    fontItem.extra = FontOtherExtra(StickerDesignInfo(textColor, bgColor))
                    OtherFontRepository.saveFont(fontItem)
                    // Posting OTHER_FONT_CHANGED with the saved item lets event subscribers pick
                    // up the new sticker settings.
                    EventBus.getDefault()
                        .post(
                            EventMessage(
                                EventMessage.EventType.OTHER_FONT_CHANGED,
                                fontItem,
                            ),
                        )

                    // Cleared only after the save and the event post, so the pending state covers
                    // the whole write.
                    viewModel.closeWaitShareStatus()

                    if (isApply) {
                        applyResource()
                    } else {
                        viewModel.unlockResrouce()
                        viewModel.reportUnlocked(activity?.intent)
                        resourceDownloadListener?.onDownloaded()
                    }
                }
            }
        }
    }

    override fun setResourceListener(listener: ResourceDownloadListener?) {
        this.resourceDownloadListener = listener
    }

    /**
     * requireActivity throws if the fragment is not attached.
     */
    fun getResourcePage(): FragmentActivity {
        return requireActivity()
    }

    /**
     * Only the page named "diy_font_result_page" skips the try page.
     */
    private fun canGoToTryPage(): Boolean = viewModel.pageName != "diy_font_result_page"

    private fun goToTryPage() {
        // The host activity is finished in every case, even when the try page is then skipped.
        activity?.finish()
        if (!canGoToTryPage()) {
            return
        }
        // FontOtherItem passes 20 and every other font item passes 19 to
        // TryoutKeyboardActivity.createIntent.
        val index =
            when (viewModel.fontItem) {
                is FontOtherItem -> 20
                else -> 19
            }
        startActivity(TryoutKeyboardActivity.createIntent(requireContext(), index, viewModel.pageName))
    }

    /**
     * The applied report is sent after navigation has been started, using the intent of the
     * activity that was just finished.
     */
    override fun applyResource() {
        goToTryPage()
        viewModel.reportApplied(activity?.intent)
    }

    override fun getUnlockedTitle(): String {
        return getString(R.string.apply_successfully)
    }

    /**
     * The edit banner is loaded again on every resume, including after the unlock sheet closes.
     */
    override fun onResume() {
        super.onResume()
        EditBannerPlacement.load(binding.adContainer, requireActivity())
    }
}
