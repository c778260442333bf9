/*
 * Reads and writes booleans in the app context's "app_prefs" shared preferences; each write is
 * applied asynchronously.
 */
package common

import android.content.Context

/** The app's default preferences. */
object PrefsUtils {
    private val prefs get() = AppContextHolder.getContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    fun getBoolean(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)

    fun putBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }
}
