package com.bralerix.app.data.model.icon

import android.content.pm.ActivityInfo

/**
 * One launcher app: its label and launcher activity.
 */
data class AppInfo(val name: String, val activityInfo: ActivityInfo)
