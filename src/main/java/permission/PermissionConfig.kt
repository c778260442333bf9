package permission

import android.Manifest
import android.os.Build

object PermissionConfig {

    /** Saving images into the app's own pictures folder needs storage permission only before Android 10. */
    @JvmStatic
    fun getSavePermissions(): Array<String> =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE) else emptyArray()
}
