package sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.bralerix.inputmethod.keyboard.Key;

/**
 * Plays the current theme's key sounds, which the theme's config copies to files/sound/Theme.Sound/
 * when it prepares them. A sound the theme lacks falls back to the system click.
 */
public class ThemeSoundPlayer extends SoundPlayer {

    public ThemeSoundPlayer(SoundPool soundPool, Context context, String soundPack, AudioManager audioManager) {
        super(soundPool, context, soundPack);
        this.audioManager = audioManager;
    }

    public ThemeSoundPlayer(SoundPlayer src, Context context, SoundPool soundPool, AudioManager audioManager) {
        this(soundPool, context, src.soundPack, audioManager);
    }

    public void playWithKey(SoundType type, Key key) {
        play(type);
    }
}
