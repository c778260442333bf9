package com.bralerix.sound;

import android.content.Intent;

import com.kika.kikaguide.moduleBussiness.sound.SoundService;
import com.kika.modulesystem.SystemContext;

/**
 * The sound module: the chosen key-sound pack is kept in the "kika_sound" service.
 */
public class Sound extends com.bralerix.modularization.Sound {

    public static Sound getRealInstance() {
        return new Sound();
    }

    /**
     * When the chosen pack is uninstalled, the keyboard goes back to the default sound.
     */
    @Override
    public void onAPKChanged(String action, String packageName) {
        SoundService service = (SoundService) SystemContext.getInstance().getSystemService("kika_sound");
        if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && packageName.equals(service.getString("sound_pack", ""))) {
            service.remove("sound_pack");
        }
    }
}
