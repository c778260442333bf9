/*
 * A two-step setup dialog pinned to the bottom of the screen at full width. The step and an
 * optional theme name live in the fragment arguments; newInstance sets them, updateUi changes the
 * step, and showStep reads them to fill the title, text and button. The button posts the step's
 * result code through the parent fragment manager, and cancelling posts an empty bundle. A host
 * activity that implements SetupDialogListener is told the first time the dialog starts.
 */
package com.bralerix.ui.dialog.setup

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * The dialog at the bottom of the setup screen: step 1 asks to enable the keyboard, step 2 to
 * switch to it. Its button posts "result_step1" / "result_step2" under "request_code_setup";
 * cancelling it posts no code, which closes the setup.
 */
class BottomSetUpDialogFragment : DialogFragment() {

    /**
     * Per instance only: onStart runs again after each return from the background, and this flag
     * stops the host hearing of it more than once. A recreated fragment starts again at false.
     */
    private var shownReported = false

    val isDialogShowing: Boolean
        get() = dialog?.isShowing == true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_bottom_setup, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.setup_button).setOnClickListener {
            // Any step other than 1 counts as step 2, so step 0 posts "result_step2".
            val code = if (step() == 1) "result_step1" else "result_step2"
            parentFragmentManager.setFragmentResult(REQUEST_CODE, bundleOf(RESULT_CODE to code))
        }
        showStep()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setGravity(Gravity.BOTTOM)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // Set here, after super.onStart has shown the dialog, so the window spans the screen width
        // and is as tall as its content.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        if (!shownReported) {
            shownReported = true
            (activity as? SetupDialogListener)?.onSetUpDialogShow()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // The empty bundle carries no result code, which lets the listener tell cancelling from a
        // button press.
        parentFragmentManager.setFragmentResult(REQUEST_CODE, Bundle())
    }

    fun updateUi(step: Int) {
        // The step goes into the arguments rather than a field, so it is kept when the fragment is
        // recreated. With no view yet, showStep does nothing and onViewCreated applies the step
        // later.
        requireArguments().putInt(KEY_STEP, step)
        showStep()
    }

    fun showAllowingStateLoss(manager: FragmentManager, tag: String) {
        // Allows the add after the host has saved its state, though the dialog can then be lost if
        // the host is recreated.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }

    private fun step() = requireArguments().getInt(KEY_STEP)

    private fun showStep() {
        val root = view ?: return
        val step1 = step() == 1
        val themeName = requireArguments().getString(KEY_THEME_NAME)
        // A non-empty theme name replaces both step titles; an empty one falls back to the step's
        // own title.
        root.findViewById<TextView>(R.id.setup_title).text = if (themeName.isNullOrEmpty()) {
            getString(if (step1) R.string.setup_step1_title else R.string.setup_step2_title)
        } else {
            getString(R.string.setup_theme_title, themeName)
        }
        root.findViewById<TextView>(R.id.setup_content)
            .setText(if (step1) R.string.setup_step1_content else R.string.setup_step2_content)
        root.findViewById<TextView>(R.id.setup_button)
            .setText(if (step1) R.string.setup_step1_button else R.string.setup_step2_button)
    }

    companion object {
        private const val REQUEST_CODE = "request_code_setup"
        private const val RESULT_CODE = "result_code_setup"
        private const val KEY_STEP = "step"
        private const val KEY_THEME_NAME = "theme_name"

        @JvmStatic
        fun newInstance(step: Int, themeName: String) = BottomSetUpDialogFragment().apply {
            arguments = bundleOf(KEY_STEP to step, KEY_THEME_NAME to themeName)
        }
    }
}
