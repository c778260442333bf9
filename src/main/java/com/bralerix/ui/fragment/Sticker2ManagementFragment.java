package com.bralerix.ui.fragment;


/**
 * The user's downloaded sticker packs.
 */
public class Sticker2ManagementFragment extends DownloadManagementFragment {

    @Override
    protected String getType() {
        return "sticker";
    }
}
