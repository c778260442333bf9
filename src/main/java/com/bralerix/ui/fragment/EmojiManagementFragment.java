package com.bralerix.ui.fragment;


/**
 * The user's downloaded emoji styles.
 */
public class EmojiManagementFragment extends DownloadManagementFragment {

    @Override
    protected String getType() {
        return "emoji";
    }
}
