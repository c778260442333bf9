package com.bralerix.emoticon.ui.fragment;

import com.bralerix.ui.fragment.DownloadManagementFragment;

/**
 * The user's downloaded text faces (emoticons).
 */
public class EmoticonManagementFragment extends DownloadManagementFragment {

    @Override
    protected String getType() {
        return "emoticon";
    }
}
