// Stand-in for Unity's player SDK (not served, and its native engine can't run here): a plain view
// that holds the overlay views the host adds and takes the scene messages it is sent, drawing nothing.
package com.unity3d.player;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private final IUnityPlayerLifecycleEvents lifecycle;

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycle) {
        super(context);
        this.lifecycle = lifecycle;
    }

    /** Sends a message to a method of a scene object; the stand-in has no scene and logs it. */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        android.util.Log.i("UnityPlayer", gameObject + "." + method + "(" + message + ")");
    }

    /** Adds a host view over the player; {@code bringToFront} keeps it above later ones. */
    public void addViewToPlayer(View view, boolean bringToFront) {
        addView(view);
        if (bringToFront) view.bringToFront();
    }

    public void destroy() {
        removeAllViews();
        lifecycle.onUnityPlayerUnloaded();
    }
}
