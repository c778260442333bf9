package com.bralerix.ui.dialogfragment;

/**
 * The result dialog of the sticker upload.
 */
public class Sticker2NotifyDialogAttrFragment extends Sticker2NofitifyDialogFragment {

    public static Sticker2NofitifyDialogFragment newInstance() {
        return new Sticker2NotifyDialogAttrFragment();
    }
}
