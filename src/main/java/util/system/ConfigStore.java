package util.system;

import com.bralerix.application.AppContextHolder;

/**
 * Remote-config switches kept in the default preferences ("" when unset).
 */
public final class ConfigStore {

    private static final ConfigStore INSTANCE = new ConfigStore();

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return PrefUtils.getString(AppContextHolder.getInstance().getContext(), key, "");
    }
}
