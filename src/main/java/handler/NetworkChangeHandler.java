package handler;

import android.content.Context;
import android.content.Intent;

import prefs.AppPreferences;
import util.system.DeviceUtils;

/**
 * When the device is back online, the feature switches are read again.
 */
public class NetworkChangeHandler {

    public void handle(Context context, Intent intent) {
        if (DeviceUtils.isNetworkConnected(context)) {
            AppPreferences.getInstance().refresh();
        }
    }
}
