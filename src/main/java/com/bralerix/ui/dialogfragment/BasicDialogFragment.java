package com.bralerix.ui.dialogfragment;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog of the sticker screens that tells its host of its buttons, and of closing by itself.
 */
public class BasicDialogFragment extends DialogFragment {

    public interface ButtonCallback {
        void onClickPositiveButton();

        void onClickNegativeButton();
    }

    public interface AutoDismissCallback {
        void onAutoDismiss();
    }

    protected ButtonCallback mButtonCallback;
    protected AutoDismissCallback mAutoDismissCallback;

    public void setButtonCallBack(ButtonCallback callback) {
        mButtonCallback = callback;
    }

    public void setAutoDismissCallBack(AutoDismissCallback callback) {
        mAutoDismissCallback = callback;
    }
}
