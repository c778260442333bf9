/*
 * Shows the user's downloaded sound packs through the shared download page, which lists entries of
 * type sound.
 */
package com.bralerix.sound.ui.fragment;

import com.bralerix.ui.fragment.DownloadManagementFragment;

/**
 * The user's downloaded key-sound packs.
 */
public class SoundManagementFragment extends DownloadManagementFragment {

    @Override
    protected String getType() {
        return "sound";
    }
}
