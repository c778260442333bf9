/*
 * Shows an uploading message with a single cancel button that reports to the host's button
 * callback.
 */
package com.bralerix.ui.dialogfragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/**
 * Shows while the stickers upload; its cancel button goes to the host's negative button.
 */
public class Sticker2UploadingStickerDialogFragment extends BasicDialogFragment {

    public static Sticker2UploadingStickerDialogFragment newInstance() {
        return new Sticker2UploadingStickerDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses and touches outside can't close it, so the cancel button is the only way
        // out. The alert closes itself on that click, and the button callback, if set, is told.
        setCancelable(false);
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.sticker2_store_uploading)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    if (mButtonCallback != null) {
                        mButtonCallback.onClickNegativeButton();
                    }
                })
                .create();
    }
}
