/*
 * Sets up the widget notification at startup and each time the process goes to the background.
 * start() first launches a check for placed widgets of the three sizes. Only if any exist does it
 * queue a one-shot main-thread idle task that marks Tracker initialized, broadcasts the
 * APPLICATION_CREATE action to WidgetReceiver and starts the notification service. It then
 * registers a process lifecycle observer that records foreground state in AppContextHolder and,
 * once Tracker is initialized, repeats the same broadcast and service start on every move to the
 * background.
 */
package com.kk.widget.notification

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.kk.widget.provider.Widget2x2Provider
import com.kk.widget.provider.Widget4x2Provider
import com.kk.widget.provider.Widget4x4Provider
import com.kk.widget.receiver.WidgetReceiver
import common.AppContextHolder
import common.AppScope
import common.Tracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The widget scan is asynchronous, so the observer is usually registered before the scan ends. An
 * onStop that arrives before the idle task runs is skipped unless something else, such as a
 * provider's onEnabled, has already marked Tracker.
 */
fun start() {
    scheduleWidgetStartup()
    registerAppLifecycleObserver()
}


/**
 * 注册应用程序生命周期观察者
 *
 * 该方法通过 ProcessLifecycleOwner 监听应用程序的生命周期变化，
 * 并根据应用程序的前台/后台状态执行相应的操作：
 * - 应用进入前台时：设置应用程序前台状态为 true
 * - 应用进入后台时：设置应用程序前台状态为 false，已初始化时发送应用创建广播并启动通知服务
 */
private fun registerAppLifecycleObserver() {
    // ProcessLifecycleOwner reports the whole app, not one activity: onStart fires when the first
    // activity starts, and onStop fires shortly after the last one stops.
    ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            // 应用程序进入前台，设置前台状态为 true
            AppContextHolder.setForeground(true)
        }

        override fun onStop(owner: LifecycleOwner) {
            // 应用程序进入后台，设置前台状态为 false
            AppContextHolder.setForeground(false)
            // Any exception from the broadcast or the service start is swallowed, so leaving the
            // foreground cannot crash here. The foreground flag has already been cleared before
            // this block runs.
            try {
                // 如果应用程序已初始化
                if (Tracker.isInitialized()) {
                    // 发送内部广播
                    val intent =
                        Intent(AppContextHolder.getContext(), WidgetReceiver::class.java).apply {
                            this.action = "android.kk.widget.action.APPLICATION_CREATE"
                            addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
                        }
                    // Repeated background transitions do not pile up service starts, because
                    // NotificationHelper.startService returns early while the service is listed as
                    // running.
                    AppContextHolder.getContext().sendBroadcast(intent)
                    // 启动通知服务
                    NotificationHelper.startService(AppContextHolder.getContext())
                }
            } catch (_: Exception) {
            }
        }
    })
}

/**
 * 安排 Widget 启动任务
 * 该方法会在后台检查所有类型的小组件数量，并在有小组件存在时安排应用程序创建广播发送任务。
 * 任务将在主线程消息队列空闲时执行。
 */
private fun scheduleWidgetStartup() {
    // The AppWidgetManager queries run in AppScope, away from the caller of start(). Only the
    // deferred task below touches the main thread.
    AppScope.launch {
        val appWidgetManager = AppWidgetManager.getInstance(AppContextHolder.getContext())
        // 获取所有类型的小组件 ID
        val widget2x2Ids =
            appWidgetManager.getAppWidgetIds(
                ComponentName(AppContextHolder.getContext(), Widget2x2Provider::class.java)
            )
        val widget4x2Ids =
            appWidgetManager.getAppWidgetIds(
                ComponentName(AppContextHolder.getContext(), Widget4x2Provider::class.java)
            )
        // Example: with one 4x2 widget placed, the 2x2 and 4x4 arrays are empty but the 4x2 array
        // is not, so the task is still queued. Only when all three arrays are empty does the
        // coroutine return without marking Tracker.
        val widget4x4Ids =
            appWidgetManager.getAppWidgetIds(
                ComponentName(AppContextHolder.getContext(), Widget4x4Provider::class.java)
            )
        // 检查是否存在小组件
        if (widget2x2Ids.isEmpty() && widget4x2Ids.isEmpty() && widget4x4Ids.isEmpty()) {
            // 没有小组件，不需要处理
            return@launch
        }

        // 创建 Widget 启动任务
        withContext(Dispatchers.Main) {
            // Looper.myQueue() needs the current thread's looper, which is why this runs inside
            // withContext(Dispatchers.Main). The lambda runs once the main queue has no pending
            // messages, which defers the work past the current startup messages.
            Looper.myQueue().addIdleHandler {
                // 标记应用程序为已初始化状态
                Tracker.markInitialized()
                // 创建应用程序创建的内部广播
                val intent =
                    Intent(AppContextHolder.getContext(), WidgetReceiver::class.java).apply {
                        // This is the same action string as the onStop path, and the intent names
                        // WidgetReceiver's class, so the broadcast is explicit and reaches only
                        // that receiver.
                        this.action = "android.kk.widget.action.APPLICATION_CREATE"
                        // 以前台优先级发送广播
                        addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
                    }
                // 发送内部广播
                AppContextHolder.getContext().sendBroadcast(intent)
                // 启动通知服务
                NotificationHelper.startService(AppContextHolder.getContext())
                // 返回 false 表示只执行一次任务
                false
            }
        }
    }
}
