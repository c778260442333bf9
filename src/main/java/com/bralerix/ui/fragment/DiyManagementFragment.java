package com.bralerix.ui.fragment;


/**
 * The user's own (DIY) themes.
 */
public class DiyManagementFragment extends DownloadManagementFragment {

    @Override
    protected String getType() {
        return "diy";
    }
}
