/*
 * save reads the whole stored JSON list, drops entries named like the new sound, appends the new
 * sound and writes the list back. As a result, a non-null name appears at most once, and the
 * latest save is last.
 */
package sound;

import com.bralerix.application.AppContextHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kika.kikaguide.moduleBussiness.sound.model.Sound;

import java.util.ArrayList;
import java.util.List;

import util.system.PrefUtils;

/**
 * The sound packs the user got, kept as JSON in the preferences (one per name, newest last).
 */
public final class SoundStore {

    private static final String KEY = "pref_my_sounds";
    private static final SoundStore INSTANCE = new SoundStore();

    public static SoundStore getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized, so two saves through this instance cannot both read the old list and lose one
     * of the writes.
     */
    public synchronized void save(Sound sound) {
        Gson gson = new Gson();
        List<Sound> sounds = gson.fromJson(PrefUtils.getString(AppContextHolder.getInstance().getContext(), KEY, "[]"),
                new TypeToken<ArrayList<Sound>>() { }.getType());
        // Entries with a null name are never removed.
        sounds.removeIf(s -> s.name != null && s.name.equals(sound.name));
        sounds.add(sound);
        PrefUtils.putString(AppContextHolder.getInstance().getContext(), KEY, gson.toJson(sounds));
    }
}
