package sj;

import android.content.Context;

import keyboard.DeviceSupport;

/**
 * The camera prompt is shown once: after that it is blocked.
 */
public class PromptGuard {

    public static boolean isBlocked(Context context) {
        return DeviceSupport.getPromptState(context) > 0;
    }
}
