package helpers;

import android.content.Context;

import util.system.PrefUtils;

/**
 * Keeps the count of silent pushes not yet opened.
 */
public class PushUtils {

    private static final String KEY_SILENT_PUSH_COUNT = "silent_push_count";

    public static void updateSilentPush(Context context, int count) {
        PrefUtils.putInt(context, KEY_SILENT_PUSH_COUNT, count);
    }
}
