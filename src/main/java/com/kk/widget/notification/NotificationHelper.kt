/*
 * Builds the persistent notification and starts or stops WidgetNotificationService. startService
 * first searches the ActivityManager's running-service list for the service's class name and
 * returns if it is found. Otherwise it calls startForegroundService on Android O and later, and
 * plain startService below that. buildNotification makes an ongoing notification that cannot
 * auto-cancel and opens the app's launch activity when tapped. On O and later it first registers a
 * silent channel with id "com.kk.widget". Failures in start and stop are printed, not thrown.
 */
package com.kk.widget.notification

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.kk.widget.R
import java.io.Serializable

object NotificationHelper : Serializable {

    /**
     * 检查指定的服务是否正在运行
     * @param mContext 上下文对象
     * @param className 服务的完整类名
     * @return 如果服务正在运行返回 true，否则返回 false
     */
    private fun isServiceRunning(mContext: Context, className: String): Boolean {
        // The method returns true only on an exact class-name match. An empty list, no match, or
        // any exception from the system service all give false, and false makes startService
        // attempt a start.
        try {
            val myManager =
                mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // The argument 15 caps the returned list, so a matching service beyond the first 15
            // entries is not seen and counts as not running.
            val runningService = myManager.getRunningServices(15)
            // 如果运行服务列表为空，直接返回 false
            if (runningService.isEmpty()) {
                return false
            }

            // 遍历查找指定服务
            for (i in runningService.indices) {
                // For startService the compared value is the fully qualified name
                // com.kk.widget.notification.WidgetNotificationService. The name is taken from the
                // class, so renaming or moving the service keeps the comparison consistent.
                if (runningService[i].service.className == className) {
                    // 找到服务，直接返回 true
                    return true
                }
            }
        } catch (ex: Exception) {
            // 发生异常时打印堆栈信息
            ex.printStackTrace()
        }
        // 未找到服务或发生异常，返回 false
        return false
    }

    /**
     * 构建通知对象
     * @param context 上下文对象
     * @return 构建好的通知对象
     */
    @SuppressLint("LaunchActivityFromNotification")
    fun buildNotification(context: Context): Notification {
        // 获取启动应用的意图
        val launchIntent =
            context.packageManager.getLaunchIntentForPackage(context.packageName)!!.apply {
                // 设置新任务标志，使 Activity 作为新任务启动
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        // PendingIntent 标志：不可变并更新当前内容
        val piFlag = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        // 创建启动应用的 PendingIntent
        val contentIntent =
            PendingIntent.getActivity(context, 0, launchIntent, piFlag)

        // 获取通知文本内容
        val content: String = context.getString(R.string.d)

        // The content intent above always uses request code 0 with FLAG_UPDATE_CURRENT, so every
        // call reuses and refreshes the same PendingIntent. The app must have a launchable
        // activity, because the !! throws when getLaunchIntentForPackage returns null.
        val notification: Notification
        // 根据 Android 版本构建不同的通知
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0+ 支持通知渠道
            val channel =
                NotificationChannel(
                    "com.kk.widget",
                    "com.kk.widget",
                    NotificationManager
                        .IMPORTANCE_DEFAULT, // 通知重要性，预设的情况下可以有铃声，但是不会弹出来
                )
            // 关闭呼吸灯
            channel.enableLights(false)
            // 设置通知震动效果
            channel.vibrationPattern = longArrayOf(0L)
            // 设置通知铃声（null 表示无铃声）
            channel.setSound(null, null)
            // 禁用震动
            channel.enableVibration(false)
            // On Android O and later, a channel's sound and vibration are set when the channel is
            // first created. Calling createNotificationChannel again with the same id does not
            // reset them, so changing these settings only affects fresh installs or a new channel
            // id.
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // 创建通知渠道
            notificationManager.createNotificationChannel(channel)
            // setOngoing(true) stops the user from swiping the notification away.
            // VISIBILITY_PRIVATE with a null public version makes a secure lock screen show only a
            // redacted placeholder instead of the text.
            notification =
                // 创建 Notification
                Notification.Builder(context, "com.kk.widget")
                    // 设置内容
                    .setContentText(content)
                    // 设置通知的大字体样式
                    .setStyle(Notification.BigTextStyle().bigText(content))
                    // 设置状态栏上显示的小图标
                    .setSmallIcon(R.mipmap.a)
                    // 设置是否可以通过滑动删除
                    .setOngoing(true)
                    .setAutoCancel(false)
                    // 公共版本
                    .setPublicVersion(null)
                    // 设置显示的颜色
                    .setColor(ContextCompat.getColor(context, R.color.a))
                    .setContentIntent(contentIntent)
                    .setVisibility(Notification.VISIBILITY_PRIVATE)
                    .setCategory(null)
                    .setGroup(null)
                    .setGroupSummary(false)
                    .setSortKey(null)
                    .build()
        } else {
            // Android versions below O have no channels, so NotificationCompat ignores the channel
            // id here, and setPriority and setVibrate decide the behaviour instead. The text comes
            // from the same resource as content.
            notification =
                // 创建 Notification
                NotificationCompat.Builder(context, "com.kk.widget")
                    .setStyle(NotificationCompat.BigTextStyle().bigText(content))
                    .setContentText(context.getString(R.string.d))
                    // 设置状态栏上显示的小图标
                    .setSmallIcon(R.mipmap.a)
                    // 设置震动
                    .setVibrate(longArrayOf(0))
                    // 设置是否可以通过滑动删除
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .setCategory(null)
                    .setGroup(null)
                    .setGroupSummary(false)
                    .setSortKey(null)
                    .setColor(ContextCompat.getColor(context, R.color.a))
                    .setContentIntent(contentIntent)
                    .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                    // 优先级，低于 8.0 有效
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .build()
        }
        // The notification is only built here and never posted; posting it is left to the caller.
        return notification
    }

    /**
     * 启动通知服务
     * @param application 上下文对象
     */
    fun startService(application: Context) {
        // The same class supplies both the lookup key for isServiceRunning and the component of
        // the start intent, so the two always refer to the same service.
        val serviceName: String = WidgetNotificationService::class.java.name
        // 检查服务是否已运行
        val serviceRunning = isServiceRunning(application, serviceName)
        // This early return lets the startup idle task, every onStop and every onEnabled call this
        // freely without re-sending start commands to a running service.
        if (serviceRunning) {
            return
        }

        // 创建启动服务的意图
        val intent = Intent(application, WidgetNotificationService::class.java)
        try {
            // 根据 Android 版本选择合适的方式启动服务
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The platform requires a service started this way to call startForeground soon
                // after starting. Start attempts the system refuses, for example while the app is
                // in the background on newer Android versions, end up in the catch below.
                application.startForegroundService(intent)
            } else {
                application.startService(intent)
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * 停止通知服务
     * @param application 上下文对象
     */
    fun stopService(application: Context) {
        // 创建停止服务的意图
        val intent = Intent(application, WidgetNotificationService::class.java)
        // There is no running check here; calling stopService on a service that is not running
        // just returns false.
        try {
            // 停止服务
            application.stopService(intent)
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }
}
