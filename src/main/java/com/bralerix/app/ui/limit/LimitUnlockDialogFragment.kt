/*
 * A dialog with one message and an OK button. It logs a show event named after the source page
 * each time its dialog is created.
 */
package com.bralerix.app.ui.limit

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import analytics.Analytics
import com.bralerix.app.track.TrackSpec
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** Tells that the cool fonts are free for a limited time. */
class LimitUnlockDialogFragment : DialogFragment() {
    companion object {
        fun newInstance(spec: TrackSpec) = LimitUnlockDialogFragment().apply {
            // Only the spec's page name is kept, in the arguments, so it survives recreation of
            // the fragment.
            arguments = Bundle().apply { putString("source", spec.pageName) }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Analytics.getInstance().logEvent("limit_unlock_show_" + arguments?.getString("source"), 2)
        return AlertDialog.Builder(requireContext())
            .setMessage(R.string.font_home_limit_unlock)
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }

    fun showAllowingStateLoss(manager: FragmentManager, tag: String) {
        // commitAllowingStateLoss adds the dialog even after the host has saved its state, where a
        // plain commit would throw.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }
}
