package push;

import com.bralerix.application.AppContextHolder;
import com.google.gson.Gson;

import java.util.List;

import util.system.PrefUtils;

/**
 * The last list of messages pulled from the push server, kept as JSON in the preferences.
 */
public final class PulledMsgStore {

    static final String KEY = "pulled_msg_list";
    private static final PulledMsgStore INSTANCE = new PulledMsgStore();

    public static PulledMsgStore getInstance() {
        return INSTANCE;
    }

    public void saveAll(List<?> messages) {
        PrefUtils.putString(AppContextHolder.getInstance().getContext(), KEY, new Gson().toJson(messages));
    }

    String getJson() {
        return PrefUtils.getString(AppContextHolder.getInstance().getContext(), KEY, "[]");
    }
}
