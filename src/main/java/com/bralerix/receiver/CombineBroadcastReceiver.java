package com.bralerix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import handler.EmojiFontHandler;
import handler.NetworkChangeHandler;
import handler.ThemeActionHandler;

import font.FontChangeHandler;

/**
 * A single receiver that sends four broadcast actions to their handlers: font change, emoji font
 * setting, connectivity change and a theme action. It creates a new handler for each broadcast and
 * ignores any other action.
 */
public class CombineBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        // TextUtils.equals accepts null, so an intent without an action matches no branch and is
        // ignored.
        if (TextUtils.equals(action, "CHANGE_FONT_cNnogFgEw559ScbmyaoY")) {
            new FontChangeHandler().handle(context, intent);
        } else if (TextUtils.equals(action, "android.intent.qisi.action.EMOJI_FONT_SETTING")) {
            new EmojiFontHandler().handle(context, intent);
        } else if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
            new NetworkChangeHandler().handle(context, intent);
        } else if (TextUtils.equals(action, "coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes")) {
            new ThemeActionHandler().handle(context, intent);
        }
    }
}
