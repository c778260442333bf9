/*
 * Builds a sound pack's paths from its name: the zip under the cache directory and the unpacked
 * pack under files/sound/<name>/.
 */
package resource;

import com.bralerix.application.AppContextHolder;
import com.kika.kikaguide.moduleBussiness.sound.model.Sound;

import java.io.File;

import sound.SoundType;

/**
 * Where downloaded sound packs lie: the zip in the cache, the unpacked pack in files/sound/&lt;name&gt;/.
 */
public class ResourceCache {

    private static final ResourceCache INSTANCE = new ResourceCache();

    public static ResourceCache getInstance() {
        return INSTANCE;
    }

    /**
     * Only builds the path, so the zip need not exist yet.
     */
    public String getSoundPath(Sound sound) {
        return new File(AppContextHolder.getInstance().getContext().getCacheDir(), "sound/" + sound.name + ".zip").getPath();
    }

    /**
     * A pack counts as downloaded only when its normal-key sound file exists in the unpacked
     * folder. A zip in the cache alone does not count.
     */
    public boolean isDownloaded(Sound sound) {
        return new File(AppContextHolder.getInstance().getContext().getFilesDir(),
                "sound/" + sound.name + "/" + SoundType.Key_Normal.fileName).isFile();
    }
}
