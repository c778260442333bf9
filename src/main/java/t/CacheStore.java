package t;

import android.content.Context;

import com.bralerix.subtype.SubtypeStore;

/**
 * Writes what the keyboard keeps in memory to storage when it hides.
 */
public class CacheStore {

    private static CacheStore instance;

    private CacheStore(Context context) {
    }

    public static synchronized CacheStore getInstance(Context context) {
        if (instance == null) {
            instance = new CacheStore(context.getApplicationContext());
        }
        return instance;
    }

    public void save() {
        SubtypeStore.getInstance().save();
    }
}
