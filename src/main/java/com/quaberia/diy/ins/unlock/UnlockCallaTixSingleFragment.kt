/*
 * Shows a dialog with one message and an OK button that only dismisses it. Instances come from
 * newBuilder(type).build(), which puts the type into the arguments Bundle, where it survives
 * recreation. show() adds the dialog under one fixed tag.
 */
package com.quaberia.diy.ins.unlock

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** Asks to unlock one DIY profile part (by type) with a rewarded video; no video, no unlock. */
class UnlockCallaTixSingleFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.calla_tix_unlock_message)
            .setPositiveButton(android.R.string.ok, null)
            .create()

    class Builder(private val type: Int) {
        fun build() = UnlockCallaTixSingleFragment().apply { arguments = Bundle().apply { putInt("type", type) } }
    }

    companion object {
        fun newBuilder(type: Int) = Builder(type)

        fun show(fragment: UnlockCallaTixSingleFragment, manager: FragmentManager) {
            // A single fixed tag, so findFragmentByTag can find the dialog while it is shown.
            fragment.show(manager, "unlock_calla_tix")
        }
    }
}
