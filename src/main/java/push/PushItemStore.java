/*
 * Reads the message list PulledMsgStore saved as JSON back into PushItem objects. It parses afresh
 * on each call, so it reflects the last save.
 */
package push;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The pulled messages read as push items.
 */
public final class PushItemStore {

    private static final PushItemStore INSTANCE = new PushItemStore();

    public static PushItemStore getInstance() {
        return INSTANCE;
    }

    public List<PushItem> getItems() {
        PushItem[] items = new Gson().fromJson(PulledMsgStore.getInstance().getJson(), PushItem[].class);
        // Gson gives null for an empty input, which becomes an empty list. The copy is a resizable
        // ArrayList that callers may change.
        return items == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(items));
    }

    /**
     * Filters one fresh parse, so type 7 yields the active periods.
     */
    public List<PushItem> getItemsByType(int type) {
        List<PushItem> result = new ArrayList<>();
        for (PushItem item : getItems()) {
            if (item.type == type) {
                result.add(item);
            }
        }
        return result;
    }
}
