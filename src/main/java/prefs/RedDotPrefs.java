package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralerix.application.AppContextHolder;

/**
 * Red-dot flags of the home screen: a dot shows until its flag is cleared.
 */
public class RedDotPrefs {

    private static SharedPreferences prefs() {
        return AppContextHolder.getInstance().getContext()
                .getSharedPreferences("red_dot", Context.MODE_PRIVATE);
    }

    public static boolean get(String key) {
        return prefs().getBoolean(key, true);
    }

    public static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
