package permission;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Run-time permissions.
 */
public class PermissionUtils {

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
