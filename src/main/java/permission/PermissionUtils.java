/*
 * Checks run-time permissions against the platform's grants, one name or a whole set. It also
 * stores a refusal as a true boolean preference under "permission_denied_" plus the permission
 * name.
 */
package permission;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Run-time permissions.
 */
public class PermissionUtils {

    public static final String TAG = "PermissionUtils";

    /** Remembers that the user refused the permission. */
    public static void recordDenied(Context context, String permission) {
        util.system.PrefUtils.putBoolean(context, "permission_denied_" + permission, true);
    }

    /**
     * An empty array passes, so the empty list PermissionConfig returns from Android 10 on needs
     * no request. The first missing grant ends the loop with false.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
