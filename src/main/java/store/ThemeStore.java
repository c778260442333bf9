/*
 * Keeps favourite theme keys in memory behind one shared instance and mirrors them to the private
 * "theme_store" preferences file only on request. refresh replaces memory with what is stored,
 * flush writes memory out, and the other two methods touch memory alone, so changes not flushed
 * before a refresh are lost.
 */
package store;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralerix.application.AppContextHolder;

import java.util.HashSet;
import java.util.Set;

/**
 * The user's favourite themes, kept by theme key.
 */
public class ThemeStore {

    private static final String KEY_FAVORITES = "favorite_themes";
    private static final ThemeStore INSTANCE = new ThemeStore();

    private final Set<String> favorites = new HashSet<>();

    public static ThemeStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppContextHolder.getInstance().getContext()
                .getSharedPreferences("theme_store", Context.MODE_PRIVATE);
    }

    /** Reloads the favourites from storage. */
    public synchronized void refresh() {
        favorites.clear();
        // The stored set is copied into the field rather than kept, so later edits never touch the
        // preferences' own set.
        favorites.addAll(prefs().getStringSet(KEY_FAVORITES, new HashSet<>()));
    }

    /** Writes the favourites back to storage. */
    public synchronized void flush() {
        // Hands the editor a copy of the set; apply writes asynchronously.
        prefs().edit().putStringSet(KEY_FAVORITES, new HashSet<>(favorites)).apply();
    }

    public synchronized boolean isFavorite(String key) {
        return favorites.contains(key);
    }

    public synchronized void setFavorite(String key, boolean favorite) {
        if (favorite) {
            favorites.add(key);
        } else {
            favorites.remove(key);
        }
    }
}
