package service;

import android.content.Context;

/**
 * The install source of this app (SERVICE_READ_REFERRER), read once when the service loads.
 */
public class ReferrerService {

    public final String installer;

    ReferrerService(Context context) {
        installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }
}
