/*
 * Shared AppWidgetProvider behaviour for the three widget sizes; each subclass supplies only its
 * WidgetSize. onReceive ignores the options-changed, enabled, disabled and restored actions, works
 * out a single widget id, and passes control to handleReceivedAction. That method keeps the
 * broadcast alive with goAsync and works in an AppScope coroutine. The coroutine takes
 * WidgetReceiver.pendingWidget and saves it while the app is in the foreground. Otherwise it
 * deletes the widget, updates one widget or updates every widget of this size through
 * WidgetManager, and it finishes the pending result on each path.
 */
package com.kk.widget.provider

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.kk.widget.manager.WidgetManager
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize
import com.kk.widget.notification.NotificationHelper
import com.kk.widget.receiver.WidgetReceiver
import common.AppContextHolder
import common.AppScope
import common.FileStore
import kd.GsonHelper
import common.Tracker
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * 基础Widget提供者类，定义了Widget的基本行为和生命周期管理
 */
abstract class BaseWidgetProvider : AppWidgetProvider() {

    /**
     * 获取当前Widget的尺寸
     */
    abstract fun getWidgetSize(): WidgetSize

    /**
     * One flow is shared by all provider instances of every size. With no replay and no buffer,
     * emit suspends until every current subscriber has taken the value, and a value emitted with
     * no subscribers is lost.
     */
    companion object {
        /**
         * 共享流，Widget被删除后发射其尺寸序号
         */
        private val updateEvents = MutableSharedFlow<Int>()
    }

    /**
     * 最后一个Widget被移除时的回调
     */
    override fun onDisabled(context: Context?) {
        // The context is passed to WidgetManager.onDisabled as received, including when it is
        // null.
        super.onDisabled(context)
        WidgetManager.onDisabled(context)
    }

    /**
     * Widget被启用时的回调
     */
    override fun onEnabled(context: Context) {
        // Tracker is marked before the service starts, which makes this a one-time start. If the
        // startup idle task has already marked Tracker, enabling the first widget does not start
        // the service again here, and the onStop path takes over from then on.
        super.onEnabled(context)
        // 检查应用程序是否未初始化
        if (!Tracker.isInitialized()) {
            // 标记应用程序为已初始化
            Tracker.markInitialized()
            // 启动通知服务
            NotificationHelper.startService(context)
        }
    }

    /**
     * 接收到广播时的回调
     */
    override fun onReceive(context: Context, intent: Intent) {
        // super.onReceive already dispatches the standard actions to onEnabled, onDisabled,
        // onDeleted and the rest, so the early return below only skips the extra handling. The
        // update and deleted actions carry on into the custom handling.
        super.onReceive(context, intent)
        val action = intent.action
        if (
            action == AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED ||
                action == AppWidgetManager.ACTION_APPWIDGET_ENABLED ||
                action == AppWidgetManager.ACTION_APPWIDGET_DISABLED ||
                action == AppWidgetManager.ACTION_APPWIDGET_RESTORED
        ) {
            // 忽略这些广播。
            return
        }
        var appWidgetId: Int
        // getIntExtra returns the default when the extra is missing. The catch also falls back to
        // INVALID_APPWIDGET_ID if reading the extras throws.
        try {
            appWidgetId =
                intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        } catch (e: Exception) {
            appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID
        }

        val extras = intent.extras
        val appWidgetIds: IntArray? = extras?.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS)
        // Example: an update that carries EXTRA_APPWIDGET_IDS [12, 15] and no single id resolves
        // to 15, and 12 is not handled by the single-widget paths. With neither extra, the id
        // stays 0 (INVALID_APPWIDGET_ID) and the delete and single-update branches are skipped.
        if (
            (appWidgetId == -1 || appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) &&
                appWidgetIds != null &&
                appWidgetIds.isNotEmpty()
        ) {
            // 如果获取 id 失败，使用最后一个 appWidgetId
            appWidgetId = appWidgetIds[appWidgetIds.size - 1]
        }

        val appWidgetManager = AppWidgetManager.getInstance(context)
        handleReceivedAction(context, appWidgetManager, action, appWidgetId, intent)
    }

    /**
     * 完成广播接收
     */
    private fun finishBroadcast(pendingResult: BroadcastReceiver.PendingResult?) {
        // Exceptions thrown by finish(), such as those from a second call, are ignored, so
        // finishing twice cannot crash the receiver.
        try {
            pendingResult?.finish()
        } catch (_: Exception) {}
    }

    /**
     * 处理接收到的广播动作
     */
    private fun handleReceivedAction(
        context: Context,
        appWidgetManager: AppWidgetManager,
        action: String?,
        appWidgetId: Int,
        intent: Intent?,
    ) {

        // goAsync keeps the broadcast open after onReceive returns, and the system only allows it
        // to stay open for a limited time. The catch below covers only a failure to launch the
        // coroutine.
        val pendingResult = goAsync()
        try {
            AppScope.launch {
                var newWidget: Widget? = null
                val manageSearch: String? = intent?.getStringExtra("realAction")
                // The size travels as an enum ordinal and is turned back into a WidgetSize by
                // updateWidget, so the ordinal and the enum's order must agree.
                val widgetSize = getWidgetSize().ordinal
                val prefWidget = WidgetReceiver.pendingWidget
                // pendingWidget is a single shared slot. Whichever provider coroutine reads it
                // first copies it and clears it, so it is applied to at most one widget id.
                if (prefWidget != null) {
                    // 存在待处理的 widget 时复制一份
                    newWidget = WidgetManager.copyWidget(prefWidget)
                    // 复制后重置待处理的 widget
                    WidgetReceiver.pendingWidget = null
                }

                // 应用在前台时只保存 widget 信息
                if (AppContextHolder.isForeground()) {
                    // In the foreground the coroutine only saves the widget. Delete and update
                    // actions that arrive then get no further handling from this coroutine.
                    if (newWidget != null) {
                        newWidget.widgetId = appWidgetId
                        // The file name is WidgetManager's prefix followed by the decimal id, for
                        // example the prefix plus "42" for id 42. Serialization or file errors are
                        // ignored, so saveWidgetInfo still runs.
                        val fileName = WidgetManager.getWidgetPrefix() + appWidgetId
                        try {
                            val json: String = GsonHelper.getGson().toJson(newWidget)
                            FileStore.save(AppContextHolder.getContext(), fileName, json)
                        } catch (_: Throwable) {}

                        // 保存 widget 信息
                        WidgetManager.saveWidgetInfo(appWidgetId, newWidget, widgetSize)
                    }

                    finishBroadcast(pendingResult)
                    return@launch
                }
                // 删除 widget
                if (TextUtils.equals(AppWidgetManager.ACTION_APPWIDGET_DELETED, action)) {
                    // A zero id means no id could be resolved, so the delete is skipped and
                    // control falls through to the checks below.
                    if (appWidgetId != 0) {
                        WidgetManager.deleteWidget(appWidgetId, context, getWidgetSize())
                        // The emit runs in its own coroutine, so finishing the broadcast does not
                        // wait for subscribers to collect the value.
                        AppScope.launch { updateEvents.emit(getWidgetSize().ordinal) }
                        finishBroadcast(pendingResult)
                        return@launch
                    }
                }

                // 更新 widget
                if (TextUtils.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, action) ||
                    TextUtils.equals("android.kk.widget.action.ACTION_APPWIDGET_UPDATE", action)
                ) {
                    if (appWidgetId != 0) {
                        // The ids argument is null, so WidgetManager works from the single
                        // appWidgetId together with any pending widget copied above.
                        updateWidget(
                            context,
                            appWidgetManager,
                            null,
                            widgetSize,
                            appWidgetId,
                            manageSearch,
                            newWidget,
                        )
                        finishBroadcast(pendingResult)
                        return@launch
                    }
                }

                // The update-all action skips the zero-id check and reads every id of this size's
                // provider class again. newWidget is not forwarded on this path.
                if (TextUtils.equals("android.kk.widget.action.ACTION_APPWIDGET_ALL_UPDATE", action)) {
                    val providerClass = WidgetManager.getProviderClass(widgetSize)
                    val appWidgetIds: IntArray =
                        appWidgetManager.getAppWidgetIds(ComponentName(context, providerClass))
                    updateWidget(
                        context,
                        appWidgetManager,
                        appWidgetIds,
                        widgetSize,
                        appWidgetId,
                        manageSearch,
                    )
                }
                // Unmatched actions also reach this call, including a delete or update whose id is
                // 0, so the pending result is finished there too.
                finishBroadcast(pendingResult)
            }
        } catch (_: Exception) {
            finishBroadcast(pendingResult)
        }
    }

    /**
     * 按尺寸序号更新 widget
     */
    internal fun updateWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray?,
        widgetSize: Int,
        appWidgetId: Int,
        realAction: String? = null,
        newWidget: Widget? = null,
    ) {
        // widgetSize must be a valid ordinal of WidgetSize; any other value makes the values()
        // lookup throw.
        WidgetManager.updateWidgets(
            context,
            appWidgetManager,
            appWidgetIds,
            WidgetSize.values()[widgetSize],
            appWidgetId,
            realAction,
            newWidget,
        )
    }
}
