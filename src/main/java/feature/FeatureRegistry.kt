package feature

import android.content.Context
import prefs.AppPreferences

/**
 * Remote switches of keyboard features.
 */
class FeatureRegistry {
    companion object {
        /** Parallax keyboard backgrounds: on unless the remote config turns them off. */
        fun isEnabled(context: Context): Boolean =
            AppPreferences.getInstance().getString("parallax_background", "1") == "1"
    }
}
