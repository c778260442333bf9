package sound;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.SoundPool;

/**
 * Plays the key sounds of an installed sound-pack app, found in that app's assets under sound/.
 */
public class PackSoundPlayer extends SoundPlayer {

    public PackSoundPlayer(SoundPool soundPool, Context context, String packageName, boolean load) {
        super(null);
        this.soundPool = soundPool;
        this.soundPack = packageName;
        if (load) {
            try {
                loadAssets(context.createPackageContext(packageName, 0).getAssets(), "sound/", 1);
            } catch (PackageManager.NameNotFoundException e) {
                // The pack was removed; nothing is loaded and the player is not ready.
            }
        }
    }

    public PackSoundPlayer(SoundPlayer src, Context context, SoundPool soundPool) {
        this(soundPool, context, src.soundPack, true);
    }
}
