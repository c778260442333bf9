package com.kk.widget.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kk.widget.manager.WidgetManager;
import com.kk.widget.model.WidgetSize;

/**
 * Passes a brightness change on to every widget provider (only status widgets react to it).
 */
public class EpReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        for (WidgetSize size : WidgetSize.values()) {
            context.sendBroadcast(new Intent(context, WidgetManager.INSTANCE.getProviderClass(size.ordinal()))
                    .setAction("android.kk.widget.action.ACTION_APPWIDGET_ALL_UPDATE")
                    .putExtra("realAction", intent.getAction()));
        }
    }
}
