package com.kk.widget.receiver;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kk.widget.manager.WidgetManager;
import com.kk.widget.model.Widget;
import com.kk.widget.model.WidgetSize;

/**
 * APPLICATION_CREATE: every placed widget is redrawn. APPWIDGET_CREATE (the launcher pinned the
 * widget in pendingWidget): the provider of that size is told to draw the new id, and takes
 * pendingWidget for it.
 */
public class WidgetReceiver extends BroadcastReceiver {

    public static Widget pendingWidget;

    public static void setPendingWidget(Widget widget) {
        pendingWidget = widget;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.kk.widget.action.APPLICATION_CREATE".equals(intent.getAction())) {
            for (WidgetSize size : WidgetSize.values()) {
                context.sendBroadcast(new Intent(context, WidgetManager.INSTANCE.getProviderClass(size.ordinal()))
                        .setAction("android.kk.widget.action.ACTION_APPWIDGET_ALL_UPDATE"));
            }
        } else if ("android.kk.widget.action.APPWIDGET_CREATE".equals(intent.getAction())) {
            int size = intent.getIntExtra("widgetSize", 0);
            context.sendBroadcast(new Intent(context, WidgetManager.INSTANCE.getProviderClass(size))
                    .setAction("android.kk.widget.action.ACTION_APPWIDGET_UPDATE")
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                            intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)));
        }
    }
}
