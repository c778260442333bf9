/*
 * Shows an alert with the icon and text set on it, dismisses itself AUTO_DISMISS_DELAY_MS after
 * starting, then tells the auto-dismiss callback. The timer is posted in onStart and removed in
 * onStop, so time spent stopped does not count and each restart waits the full two seconds again.
 */
package com.bralerix.ui.dialogfragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

/**
 * Tells the user one result (an icon and a text) and closes by itself after a moment, then tells
 * the auto-dismiss callback.
 */
public class Sticker2NofitifyDialogFragment extends BasicDialogFragment {

    static final long AUTO_DISMISS_DELAY_MS = 2000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mAutoDismiss = () -> {
        // If the fragment's dialog is gone, nothing is dismissed and no callback is made.
        if (getDialog() != null) {
            dismissAllowingStateLoss();
            if (mAutoDismissCallback != null) {
                mAutoDismissCallback.onAutoDismiss();
            }
        }
    };
    /**
     * Read only in onCreateDialog, so they must be set before the dialog is shown.
     */
    private int mCustomIconRes;
    private int mCustomStringRes;

    public void setCustomIconRes(int iconRes) {
        mCustomIconRes = iconRes;
    }

    public void setmCustomStringRes(int stringRes) {
        mCustomStringRes = stringRes;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setIcon(mCustomIconRes)
                .setMessage(mCustomStringRes)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        mHandler.postDelayed(mAutoDismiss, AUTO_DISMISS_DELAY_MS);
    }

    @Override
    public void onStop() {
        mHandler.removeCallbacks(mAutoDismiss);
        super.onStop();
    }
}
