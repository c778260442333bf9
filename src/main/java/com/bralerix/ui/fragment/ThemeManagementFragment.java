package com.bralerix.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import theme.KeyboardConfig;
import theme.ThemeManager;

/**
 * The installed theme packs. A theme pack is an app of its own, so deleting one asks the system
 * to uninstall it.
 */
public class ThemeManagementFragment extends DownloadManagementFragment {

    @Override
    protected String getType() {
        return "theme";
    }

    @Override
    protected List<String> loadItems(Context context) {
        List<String> items = new ArrayList<>();
        for (KeyboardConfig config : ThemeManager.getInstance().getInstalledThemes()) {
            items.add(config.packageName);
        }
        return items;
    }

    @Override
    protected void deleteItem(Context context, String item) {
        startActivity(new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", item, null)));
    }
}
