package util.system;

import com.bralerix.application.AppContextHolder;

/**
 * The remote-config values the app keeps in its default preferences, read by key.
 */
public final class PrefManager {

    private static final PrefManager INSTANCE = new PrefManager();

    public static PrefManager getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return PrefUtils.getString(AppContextHolder.getInstance().getContext(), key, "");
    }
}
