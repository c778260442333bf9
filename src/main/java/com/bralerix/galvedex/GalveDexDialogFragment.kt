/*
 * Shows an exit confirmation dialog in which both buttons dismiss it, and the negative one also
 * closes a hosting PartnerWebPageActivity by calling onClose and then finish. A dismiss listener
 * given to newInstance is passed on from onDismiss and is cleared in onDestroyView.
 */
package com.bralerix.galvedex

import android.app.Activity
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.ViewGroup
import base.BindingDialogFragment
import com.synovik.inputmethod.databinding.DialogGalvedexExitBinding

class GalveDexDialogFragment : BindingDialogFragment<DialogGalvedexExitBinding>() {

    companion object {
        fun newInstance(listener: DialogInterface.OnDismissListener?): GalveDexDialogFragment {
            val fragment = GalveDexDialogFragment()
            fragment.addListener(listener)
            return fragment
        }
    }

    /**
     * Holds one listener only, and addListener replaces any earlier one.
     */
    private var mListener: DialogInterface.OnDismissListener? = null

    fun addListener(listener: DialogInterface.OnDismissListener?) {
        mListener = listener
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogGalvedexExitBinding {
        return DialogGalvedexExitBinding.inflate(layoutInflater, container, false)
    }

    override fun initViews() {
        super.initViews()
        binding.tvPositive.setOnClickListener {
            // Dismisses even if the host has already saved its state.
            dismissAllowingStateLoss()
        }
        binding.tvNegative.setOnClickListener {
            dismissAllowingStateLoss()
            // Leaving also closes the hosting partner page
            val activity: Activity = requireActivity()
            if (activity is PartnerWebPageActivity) {
                activity.onClose()
                activity.finish()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A dismiss reported after this point is not passed on to the listener.
        mListener = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mListener?.onDismiss(dialog)
    }
}
