/*
 * Plays key-press sounds and drives haptic feedback through one lazily created instance.
 * initVibrator must run first: it fetches the vibrator and the audio manager, and without the
 * audio manager sound is never allowed, so playKeySound stays silent. loadSoundAsync builds the
 * shared SoundPool off the main thread, and selectSoundPack picks a SoundPlayer from the stored
 * sound-pack name, falling back to the default player. playKeySound and performHapticFeedback then
 * serve each key press, while release and setSoundPlayer free or swap the pool and player under
 * the same lock.
 */
package com.android.inputmethod.latin;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;

import com.bralerix.application.AppContextHolder;
import com.bralerix.inputmethod.keyboard.Key;

import java.util.ArrayList;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import service.ServiceId;
import service.ServiceLocator;
import settings.SearchHistoryStore;
import sound.PackSoundPlayer;
import sound.ResourceCache;
import sound.SoundPlayer;
import sound.SoundType;
import sound.ThemeSoundPlayer;
import theme.KeyboardConfig;
import theme.ThemeManager;
import util.system.DeviceUtils;
import util.system.Logger;

public final class AudioHapticManager {
    private AudioManager audioManager;
    private Vibrator vibrator;
    private boolean soundEnabled;
    private SoundPool soundPool;
    private SoundPlayer player;
    /**
     * Double-checked locking in getInstance depends on this field being volatile, so that other
     * threads see a fully built instance.
     */
    private static volatile AudioHapticManager instance;

    private AudioHapticManager() {
    }

    public static AudioHapticManager getInstance() {
        if (instance == null) {
            synchronized (AudioHapticManager.class) {
                if (instance == null) {
                    instance = new AudioHapticManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs once. After the audio manager is set, later calls return at once, and a null context
     * leaves both services unset.
     */
    private void initServices(Context context) {
        if (audioManager != null || context == null) {
            return;
        }
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Releases the previous player, then builds a new one from the stored pack name, which
     * defaults to "Default". If the named pack cannot be used, the default audio-manager player is
     * installed and "Default" is written back, so the next load does not retry the failed pack. A
     * pack cannot be used when the theme has no sound, the package is not installed, or the player
     * is not ready.
     */
    private synchronized void selectSoundPack(Context context) {
        boolean useDefault = false;

        if (player != null) player.release();
        if (soundPool == null) {
            soundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 0);
        }
        String soundPack = SearchHistoryStore.getSoundPack(context.getApplicationContext(), "Default");

        if ("Theme.Sound".equals(soundPack)) {
            KeyboardConfig config = ThemeManager.getInstance().getCurrentTheme();
            if (config != null && config.isSoundAvailable()) {
                player = new ThemeSoundPlayer(soundPool, context, soundPack, audioManager);
            } else { //The theme's sound assets are not available now.
                useDefault = true;
            }
        } else if (soundPack.startsWith("com.ikeyboard.sound")) {
            if (DeviceUtils.isPackageInstalled(context, soundPack)) {
                player = new PackSoundPlayer(soundPool, context, soundPack, true);
            } else { //Sound Pack does not exist
                useDefault = true;
            }
        } else if (soundPack.equals("Default")) {
            player = new SoundPlayer(audioManager);
        } else {
            // A name found in the ResourceCache list gets a player with no readiness check. Any
            // other name must report isReady, or its player is released and replaced by the
            // default.
            ArrayList<String> resList = ResourceCache.getInstance().getList();
            if (resList != null && !resList.isEmpty()) {
                if (resList.contains(soundPack)) {
                    player = new SoundPlayer(soundPool, context, soundPack, 5);
                } else {
                    player = new SoundPlayer(soundPool, context, soundPack);
                    if (!player.isReady()) {
                        player.release();
                        useDefault = true;
                    }
                }
            } else {
                player = new SoundPlayer(soundPool, context, soundPack);
                if (!player.isReady()) {
                    player.release();
                    useDefault = true;
                }
            }
        }

        if (useDefault) {
            player = new SoundPlayer(audioManager);
            SearchHistoryStore.setSoundPack(context.getApplicationContext(), "Default");
        }
    }

    /**
     * Does nothing unless sound is allowed and no pool exists yet. So while a pool is in place, a
     * reload picks no new pack until release has cleared it. The theme's sound is prepared before
     * the pool is made. A failure there is logged, the pool stays null and pack selection is
     * skipped.
     */
    private synchronized void initSoundPool() {
        soundEnabled = isSoundAllowed();
        if (soundEnabled && soundPool == null) {
            try {
                KeyboardConfig config = ThemeManager.getInstance().getCurrentTheme();
                if (config != null && config.isSoundAvailable()) {
                    config.prepareSound();
                }
                soundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 0);
            } catch (Throwable e) {
                Logger.logThrowable(e);
            }
            if (soundPool != null) selectSoundPack(AppContextHolder.getInstance().getContext());
        }
    }

    /**
     * Sound is allowed only when the setting is on and the ringer is in normal mode. With no audio
     * manager, or if reading the ringer mode throws, the result is false.
     */
    private boolean isSoundAllowed() {
        SearchHistoryStore searchHistoryStore = (SearchHistoryStore) ServiceLocator.get(ServiceId.SERVICE_SETTING);
        boolean isSoundSettingOn = searchHistoryStore.isSoundSettingOn();
        boolean isRingerModeNormal = false;
        if (isSoundSettingOn && audioManager != null) {
            try {
                isRingerModeNormal = audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
            } catch (Throwable ignore) {
            }
        }
        return isSoundSettingOn && isRingerModeNormal;
    }

    public boolean hasVibrator() {
        return vibrator != null && vibrator.hasVibrator();
    }

    public void initVibrator() {
        instance.initServices(AppContextHolder.getInstance().getContext());
    }

    public boolean hasAudioManager() {
        return audioManager != null;
    }

    /**
     * Only a true result is written to the store. A false result changes the cached flag but
     * leaves the stored value as it was.
     */
    public void updateSoundEnabled() {
        soundEnabled = isSoundAllowed();
        if (soundEnabled) {
            SearchHistoryStore.setSoundEnabled(true);
        }
    }

    /**
     * Runs initSoundPool on the io scheduler and delivers the outcome on the main thread, where
     * onError repeats the same setup.
     */
    public void loadSoundAsync() {
        Completable.fromAction(() -> initSoundPool()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        instance.soundEnabled = instance.isSoundAllowed();
                        if (instance.soundEnabled && instance.soundPool == null) {
                            try {
                                KeyboardConfig config = ThemeManager.getInstance().getCurrentTheme();
                                if (config != null && config.isSoundAvailable()) {
                                    config.prepareSound();
                                }
                                instance.soundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 0);
                            } catch (Throwable ex) {
                                Logger.logThrowable(ex);
                            }
                            instance.selectSoundPack(AppContextHolder.getInstance().getContext());
                        }
                    }
                });
    }

    /**
     * Stays silent unless the audio manager, a player and the cached sound flag are all present.
     * Code 10 maps to the enter sound, -5 to delete, 32 to space, and every other code to the
     * normal key sound. The volume is read from settings on each press. A key is used only by a
     * theme player, and onKeyFeedback passes none, so a theme player then falls back to play.
     */
    public synchronized void playKeySound(int primaryCode, Key key) {
        if (audioManager != null && player != null && instance.soundEnabled) {
            SoundType code;
            switch (primaryCode) {
                case 10:
                    code = SoundType.Key_Enter;
                    break;
                case -5:
                    code = SoundType.Key_Del;
                    break;
                case 32:
                    code = SoundType.Key_Space;
                    break;
                default:
                    code = SoundType.Key_Normal;
                    break;
            }
            float volume = ((SearchHistoryStore) ServiceLocator.get(ServiceId.SERVICE_SETTING)).getKeyVolume();
            player.setVolume(volume);

            if (player instanceof ThemeSoundPlayer && key != null) {
                ThemeSoundPlayer tp = (ThemeSoundPlayer) player;
                tp.playWithKey(code, key);
            } else {
                player.play(code);
            }
        }
    }

    public void onKeyFeedback(int primaryCode, View view) {
        performHapticFeedback(view);
        playKeySound(primaryCode, null);
    }

    /**
     * A negative duration selects the view's KEYBOARD_TAP feedback, ignoring the global haptic
     * setting; this needs a non-null view. Any other duration vibrates for that many milliseconds.
     */
    public void performHapticFeedback(View view) {
        SearchHistoryStore searchHistoryStore = (SearchHistoryStore) ServiceLocator.get(ServiceId.SERVICE_SETTING);
        if (!searchHistoryStore.isHapticFeedbackOn()) {
            return;
        }
        int vibrationDuration = searchHistoryStore.getVibrationDuration();
        if (vibrationDuration < 0) {
            if (view != null) {
                try {
                    int flags = HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING;
                    view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, flags);
                } catch (Exception ignore) {
                }
            }
        } else {
            vibrate(vibrationDuration);
        }
    }

    /**
     * Frees the player and the pool only while sound is disabled; with sound enabled the call
     * keeps both. Clearing the pool lets a later loadSoundAsync build a fresh one.
     */
    public synchronized void release() {
        if (!instance.soundEnabled) {
            if (instance.player != null) instance.player.release();
            if (instance.soundPool != null) {
                instance.soundPool.release();
                instance.soundPool = null;
            }
        }
    }

    public void reloadSound() {
        loadSoundAsync();
    }

    public SoundPlayer getSoundPlayer() {
        return player;
    }

    /**
     * Does nothing without an application context, or when the given player equals the current
     * one. Otherwise the current player is released, and a null argument leaves no player. For any
     * other argument, a new player of the same kind is built from it on this manager's pool, and
     * the pool is created first if needed.
     */
    public synchronized void setSoundPlayer(SoundPlayer player) {
        Context context = AppContextHolder.getInstance().getContext();
        if (context == null) return;
        if (instance.player != null && instance.player.equals(player)) {
            return;
        }
        if (instance.player != null) {
            instance.player.release();
        }
        if (player == null) {
            instance.player = null;
            return;
        }

        KeyboardConfig config = ThemeManager.getInstance().getCurrentTheme();
        if (config != null && config.isSoundAvailable()) {
            config.prepareSound();
        }
        if (soundPool == null) {
            soundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 0);
        }
        // PackSoundPlayer and ThemeSoundPlayer are tested before the plain SoundPlayer fallback,
        // so each is rebuilt as its own kind.
        if (player instanceof PackSoundPlayer) {
            instance.player = new PackSoundPlayer(player, AppContextHolder.getInstance().getContext(), soundPool);
        } else if (player instanceof ThemeSoundPlayer) {
            instance.player = new ThemeSoundPlayer(player, AppContextHolder.getInstance().getContext(), soundPool, audioManager);
        } else {
            instance.player = new SoundPlayer(player, AppContextHolder.getInstance().getContext(), soundPool, audioManager, player.soundPack);
        }
    }

    /**
     * On API 26 and later this uses a one-shot VibrationEffect at default amplitude, and on older
     * versions the duration-only call. Errors are caught and are logged only when the tag is
     * loggable.
     */
    public void vibrate(long milliseconds) {
        if (instance.vibrator == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                VibrationEffect oneShot = VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE);
                vibrator.vibrate(oneShot);
            } else {
                instance.vibrator.vibrate(milliseconds);
            }
        } catch (Exception e) {
            if (Logger.isLoggable("AudioHapticManager")) {
                Log.e("AudioHapticManager", "vibrator error occurred ", e);
            }
        }
    }
}
