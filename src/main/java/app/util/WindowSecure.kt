/*
 * Sets FLAG_SECURE on the window, which blocks screenshots and screen recording, except when
 * DebugConfig.DEV is set.
 */
package app.util

import android.view.Window
import android.view.WindowManager

import config.DebugConfig

fun Window.applySecureFlag() {
    if (DebugConfig.DEV) {
        return
    }

    setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
}
