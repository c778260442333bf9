package state;

import com.bralerix.inputmethod.keyboard.ui.data.ClipboardData;

import java.util.HashMap;
import java.util.Map;

/**
 * The state service (SERVICE_STATE): named state records that screens and the keyboard share.
 * A committed record's values are merged into the record of that name.
 */
public class StateService {

    private final Map<String, Map<String, Object>> states = new HashMap<>();

    public ClipboardData createState(String owner, String name) {
        return new ClipboardData(this, name);
    }

    public synchronized void commit(String name, Map<String, Object> values) {
        Map<String, Object> state = states.get(name);
        if (state == null) {
            state = new HashMap<>();
            states.put(name, state);
        }
        state.putAll(values);
    }

}
