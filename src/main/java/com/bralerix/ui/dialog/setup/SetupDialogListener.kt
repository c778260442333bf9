package com.bralerix.ui.dialog.setup

/**
 * The host of BottomSetUpDialogFragment, told when the dialog comes up.
 */
interface SetupDialogListener {
    fun onSetUpDialogShow()
}
