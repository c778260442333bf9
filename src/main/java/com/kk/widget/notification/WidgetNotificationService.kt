package com.kk.widget.notification

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Keeps the widget process running in the foreground, with the ongoing notification, while
 * widgets are placed.
 */
class WidgetNotificationService : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(1, NotificationHelper.buildNotification(this))
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
