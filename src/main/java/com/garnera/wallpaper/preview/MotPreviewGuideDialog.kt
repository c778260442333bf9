/*
 * Shows the guide layout as a frameless fullscreen dialog and passes its simulated swipes on to
 * the hosting activity when that activity implements FakeTouchListener. initViews makes the status
 * bar transparent and hides the navigation bar. initObservers attaches the listener that forwards
 * events and dismisses the dialog when the guide ends. onDestroyView detaches that listener and
 * stops the simulation before the view goes away, so a queued swipe cannot reach a torn-down
 * dialog.
 */
package com.garnera.wallpaper.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import base.BindingDialogFragment
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.synovik.inputmethod.databinding.FragmentMotPreviewGuideBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class MotPreviewGuideDialog : BindingDialogFragment<FragmentMotPreviewGuideBinding>() {

    companion object {
        @JvmStatic
        fun newInstance(): MotPreviewGuideDialog = createDialog()

        /**
         * Attaches an empty argument bundle; newInstance delegates here.
         */
        fun createDialog(): MotPreviewGuideDialog {
            val args = Bundle()
            val fragment = MotPreviewGuideDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initViews() {
        super.initViews()

        ImmersionBar.with(this)
            .transparentStatusBar()
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .init()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentMotPreviewGuideBinding {
        return FragmentMotPreviewGuideBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle takes effect only when it is called before the dialog is created, which is why
        // it is called in onCreate.
        setStyle(STYLE_NO_FRAME, R.style.MotWallpaperPreview_FullscreenDialog)
    }

    override fun initObservers() {
        super.initObservers()

        binding.flContent.onGuideStateListener = object : MotPreviewGuideLayout.OnGuideStateListener {
            // Events are dropped when the activity does not implement FakeTouchListener.
            override fun onSimulatedTouchEvent(event: MotionEvent) {
                (activity as? FakeTouchListener)?.onFakeTouchEvent(event)
            }

            override fun onFinish() {
                // Allowing state loss lets the finish callback dismiss the dialog even after the
                // host has saved its state.
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onDestroyView() {
        realBinding?.apply {
            flContent.onGuideStateListener = null
            flContent.cancelSimulation()
        }
        super.onDestroyView()
    }
}
