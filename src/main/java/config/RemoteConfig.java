package config;

import android.content.Context;

import com.bralerix.application.AppContextHolder;

/**
 * The remote-config service (SERVICE_REMOTE_CONFIG). No config server is reachable, so values are
 * the ones last stored in the "remote_config" preferences, and a key never stored reads as "".
 */
public class RemoteConfig {

    private static final RemoteConfig INSTANCE = new RemoteConfig();

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }

    public String getValue(String key) {
        Context context = AppContextHolder.getInstance().getContext();
        return context.getSharedPreferences("remote_config", Context.MODE_PRIVATE).getString(key, "");
    }

    public String getString(String key) {
        return getValue(key);
    }
}
