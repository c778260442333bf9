/*
 * Sets the colour of the activity window's status bar.
 */
package ui

import android.app.Activity

object StatusBarHelper {
    fun setStatusBarColor(activity: Activity, color: Int) {
        activity.window.statusBarColor = color
    }
}
