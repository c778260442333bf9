/*
 * A bottom sheet that takes the user through unlocking, downloading and applying an item, driven
 * entirely by a view model it shares with the host activity. The view model's integer status picks
 * which panel is shown, and its download progress feeds the progress bar. Taps on the three
 * buttons go back to the view model, or open the subscription screen. On every resume, a VIP user
 * is moved straight to the ready-to-apply state and the ad is hidden.
 */
package com.garnera.wallpaper.unlock

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import ads.UnlockDialogAd
import base.BindingBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.subscribe.SubscribeActivity
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.widget.setGone
import com.bralerix.widget.setVisible
import com.synovik.inputmethod.databinding.FragmentMotUnlockBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import navigation.ActivityLauncher

class MotUnlockDialogFragment : BindingBottomSheetDialogFragment<FragmentMotUnlockBinding>(), View.OnClickListener {

    companion object {
        /**
         * The arguments Bundle stays empty, because all the state this dialog needs comes from the
         * shared view model.
         */
        fun newInstance(): MotUnlockDialogFragment {
            val args = Bundle()
            val fragment = MotUnlockDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Scoped to the activity, so this dialog and its host share one instance, and status changes
     * made on either side reach both.
     */
    private val viewModel: MotDetailViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is built, or the style is not applied.
        setStyle(STYLE_NO_FRAME, R.style.KeyboardUnlockDialog)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dialog = dialog
        // Only a BottomSheetDialog has a behavior; it opens fully expanded and cannot be dragged,
        // so a swipe cannot half-hide or dismiss it.
        if (dialog is BottomSheetDialog) {
            dialog.behavior?.apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                isDraggable = false
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on resume rather than once, so a user who returns from SubscribeActivity after
        // subscribing lands on the apply state (10) without the ad.
        if (SubscribeManager.isVip()) {
            viewModel.notifyStatus(10)
            binding.adContainer.setGone()
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentMotUnlockBinding {
        return FragmentMotUnlockBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        super.initViews()
        binding.progressLoading.progressText.text = getString(R.string.loading)
    }

    override fun initObservers() {
        super.initObservers()
        UnlockDialogAd.loadAd(
            binding.adContainer,
            requireActivity()
        )
        arrayOf(binding.tvApply, binding.btnUnlockAd, binding.llUnlockVip).forEach {
            it.setOnClickListener(this)
        }
        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed.
        viewModel.status.observe(viewLifecycleOwner) {
            setViewStatus(it)
        }
        viewModel.downloadProgress.observe(viewLifecycleOwner) {
            binding.downloadLoading.setProgress(it)
        }
    }

    /**
     * Any status other than 20, 10 or 30 falls to the default unlock panel. The realBinding?.apply
     * calls skip the update when realBinding is null.
     */
    private fun setViewStatus(status: Int) {
        when (status) {
            // downloading
            20 -> {
                realBinding?.apply {
                    tvUnlockTitle.text = getString(R.string.highlight_detail_downloading)
                    llUnlockContent.setGone()
                    tvApply.setGone()
                    flDownloading.setVisible()
                }
            }
            // download finished, ready to apply
            10 -> {
                realBinding?.apply {
                    tvUnlockTitle.text = getString(R.string.download_success_tip)
                    flDownloading.setGone()
                    llUnlockContent.setGone()
                    tvApply.setVisible()
                }
            }
            // unlocking in progress
            30 -> {
                realBinding?.apply {
                    tvUnlockTitle.text = getString(R.string.keyboards_unlock_title)
                    tvApply.setGone()
                    flDownloading.setGone()
                    llUnlockContent.setVisible()
                    // Hiding the ad button while the unlock progress shows keeps a second unlock
                    // from starting.
                    btnUnlockAd.setGone()
                    progressLoading.root.setVisible()
                }
            }
            else -> {
                realBinding?.apply {
                    tvUnlockTitle.text = getString(R.string.keyboards_unlock_title)
                    tvApply.setGone()
                    flDownloading.setGone()
                    llUnlockContent.setVisible()
                    btnUnlockAd.setVisible()
                    progressLoading.root.setGone()
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so the tap is ignored.
        when (v?.id) {
            R.id.tvApply -> {
                viewModel.startApply()
            }
            R.id.btnUnlockAd -> {
                viewModel.startUnlock()
            }
            R.id.llUnlockVip -> {
                // A default TrackSpec is passed along with 0 when the subscription screen opens;
                // the result is not read here.
                val track = TrackSpec()
                ActivityLauncher.launch(
                    this,
                    SubscribeActivity.newIntent(
                        requireActivity(),
                        track,
                        0
                    )
                )
            }
        }
    }
}
