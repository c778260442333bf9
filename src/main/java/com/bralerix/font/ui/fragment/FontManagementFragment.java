package com.bralerix.font.ui.fragment;

import android.content.Context;

import com.bralerix.ui.MyDownloadsActivity;
import com.bralerix.ui.fragment.DownloadManagementFragment;

import java.io.File;

import util.system.FileUtils;

/**
 * The user's downloaded fonts, in the font module's folder. Deleting one makes the downloads
 * screen tell the keyboard to refresh its fonts when it closes.
 */
public class FontManagementFragment extends DownloadManagementFragment {

    @Override
    protected String getType() {
        return "font";
    }

    @Override
    protected File getDownloadDir(Context context) {
        return FileUtils.getFontDir(context);
    }

    @Override
    protected void deleteItem(Context context, String item) {
        super.deleteItem(context, item);
        if (getActivity() instanceof MyDownloadsActivity) {
            ((MyDownloadsActivity) getActivity()).setFontChange(true);
        }
    }
}
