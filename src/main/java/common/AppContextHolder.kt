package common

import android.content.Context

/**
 * The application context for the widget code, and whether the app is in the foreground.
 */
object AppContextHolder {

    @Volatile
    private var foreground = false

    val applicationContext: Context
        get() = com.bralerix.application.AppContextHolder.getInstance().context

    fun getContext(): Context = applicationContext

    fun appContext(): Context = applicationContext

    fun setForeground(value: Boolean) {
        foreground = value
    }

    fun isForeground(): Boolean = foreground
}
