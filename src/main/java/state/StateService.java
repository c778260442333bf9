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

    /** That record as it stands now, to read and change. */
    public synchronized ClipboardData getModuleData(String owner, String name) {
        ClipboardData data = createState(owner, name);
        Map<String, Object> state = states.get(name);
        if (state != null) {
            for (Map.Entry<String, Object> entry : state.entrySet()) {
                data.put(entry.getKey(), entry.getValue());
            }
        }
        return data;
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
