/*
 * Holds feature switches as strings in memory, loaded from features.json in the directory the
 * config source names. setConfigSource must be called before init or refresh, or the map stays
 * empty and every read returns its default. refresh, getString and getInt lock on the one
 * instance, so a read waits until a running refresh has finished.
 */
package prefs;

import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import feature.FeatureConfigSource;

/**
 * Feature switches: the values saved in "features.json" of the config source's directory. A key
 * that file does not hold reads as the caller's default.
 */
public class AppPreferences {

    private static final AppPreferences INSTANCE = new AppPreferences();

    private FeatureConfigSource configSource;
    private final Map<String, String> values = new HashMap<>();

    public static AppPreferences getInstance() {
        return INSTANCE;
    }

    public void setConfigSource(FeatureConfigSource configSource) {
        this.configSource = configSource;
    }

    public void init() {
        refresh();
    }

    public synchronized void refresh() {
        // Cleared first, so a missing or unreadable file leaves no old switches behind. If an
        // exception stops the loop, the keys stored before it stay.
        values.clear();
        if (configSource == null) {
            return;
        }
        File file = new File(configSource.getConfigDir(), "features.json");
        if (!file.exists()) {
            return;
        }
        try {
            // The whole file is parsed as one object before any key is stored.
            JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                // getString turns numbers and booleans into their text, so {"limit":3} is kept as
                // "3" and getInt parses it back.
                values.put(key, json.getString(key));
            }
        } catch (IOException | org.json.JSONException e) {
            Log.w("AppPreferences", "refresh: " + e);
        }
    }

    public synchronized String getString(String key, String def) {
        String value = values.get(key);
        return value != null ? value : def;
    }

    /** The value as an int; def when it is missing or not a number. */
    public synchronized int getInt(String key, int def) {
        String value = values.get(key);
        if (value == null) {
            return def;
        }
        try {
            // trim lets " 12" read as 12, while "12.5" or "on" throws and falls back to def.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
