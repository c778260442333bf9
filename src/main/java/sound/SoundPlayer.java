/*
 * Each player holds one pack's map from SoundType to pool sound id. The constructors fill it from
 * downloaded files, from assets, or from files with assets as a fallback. play looks the type up,
 * falls back to Key_Normal, and uses the pool when it finds an id, otherwise the AudioManager's
 * click effect. release unloads the ids. equals and hashCode depend only on class and pack name.
 */
package sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.File;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;

/**
 * Plays key sounds: from a sound pack loaded into a SoundPool, or, without a pool, the system's
 * key-click effects. A pack downloaded by the user lives in files/sound/&lt;pack&gt;/, a bundled one
 * in the assets under sound/&lt;pack&gt;/.
 */
public class SoundPlayer {

    public String soundPack;
    protected SoundPool soundPool;
    protected AudioManager audioManager;
    protected final Map<SoundType, Integer> soundIds = new EnumMap<>(SoundType.class);
    protected float volume = 1f;

    /**
     * A player without a pool is ready at once, and play uses the system key effects under the
     * pack name Default.
     */
    public SoundPlayer(AudioManager audioManager) {
        this.audioManager = audioManager;
        this.soundPack = "Default";
    }

    public SoundPlayer(SoundPool soundPool, Context context, String soundPack) {
        this.soundPool = soundPool;
        this.soundPack = soundPack;
        loadFiles(context, soundPack);
    }

    public SoundPlayer(SoundPool soundPool, Context context, String soundPack, int priority) {
        this.soundPool = soundPool;
        this.soundPack = soundPack;
        loadAssets(context.getAssets(), "sound/" + soundPack + "/", priority);
    }

    /** A player of src's pack on another pool; a player without a pool stays one. */
    public SoundPlayer(SoundPlayer src, Context context, SoundPool soundPool, AudioManager audioManager, String soundPack) {
        this.audioManager = audioManager;
        this.soundPack = soundPack;
        // When the source has no pool, the given pool is ignored and this player also has none.
        // For a pool player, downloaded files come first, and the assets are tried only when no
        // file loaded.
        if (src.soundPool != null) {
            this.soundPool = soundPool;
            loadFiles(context, soundPack);
            if (soundIds.isEmpty()) {
                loadAssets(context.getAssets(), "sound/" + soundPack + "/", 1);
            }
        }
    }

    protected void loadFiles(Context context, String pack) {
        File dir = new File(context.getFilesDir(), "sound/" + pack);
        for (SoundType type : SoundType.values()) {
            File file = new File(dir, type.fileName);
            if (file.exists()) {
                // SoundPool.load returns before decoding finishes, so a stored id may not be
                // playable yet.
                soundIds.put(type, soundPool.load(file.getPath(), 1));
            }
        }
    }

    protected void loadAssets(AssetManager assets, String prefix, int priority) {
        for (SoundType type : SoundType.values()) {
            try (AssetFileDescriptor fd = assets.openFd(prefix + type.fileName)) {
                soundIds.put(type, soundPool.load(fd, priority));
            } catch (IOException e) {
                // This pack has no such sound; the normal key sound stands in for it.
            }
        }
    }

    /** A pool player is ready once its normal key sound is loaded. */
    public boolean isReady() {
        return soundPool == null || soundIds.containsKey(SoundType.Key_Normal);
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void play(SoundType type) {
        // Example: a pack without a Key_Del sound plays its Key_Normal id for delete. If
        // Key_Normal is missing too, id is null and the system effect plays instead.
        Integer id = soundIds.containsKey(type) ? soundIds.get(type) : soundIds.get(SoundType.Key_Normal);
        if (soundPool != null && id != null) {
            // Plays at the same volume on both channels, with priority 1, no loop and normal rate.
            soundPool.play(id, volume, volume, 1, 0, 1f);
        } else if (audioManager != null) {
            audioManager.playSoundEffect(effectOf(type), volume);
        }
    }

    /**
     * Enter, delete and space have their own system clicks, and every other type uses the standard
     * click.
     */
    private static int effectOf(SoundType type) {
        switch (type) {
            case Key_Enter:
                return AudioManager.FX_KEYPRESS_RETURN;
            case Key_Del:
                return AudioManager.FX_KEYPRESS_DELETE;
            case Key_Space:
                return AudioManager.FX_KEYPRESS_SPACEBAR;
            default:
                return AudioManager.FX_KEYPRESS_STANDARD;
        }
    }

    public void release() {
        if (soundPool != null) {
            for (Integer id : soundIds.values()) {
                soundPool.unload(id);
            }
        }
        // Once the map is cleared, isReady is false for a pool player, so the player needs loading
        // again before reuse.
        soundIds.clear();
    }

    @Override
    public boolean equals(Object o) {
        // Only class and pack name count, so a player on another pool, or with other ids loaded,
        // still equals this one.
        return o != null && o.getClass() == getClass() && Objects.equals(soundPack, ((SoundPlayer) o).soundPack);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(soundPack);
    }
}
