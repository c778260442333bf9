// Stand-in for SoundService of the vendor's unpublished module SDK (com.kika.kikaguide): the sound
// module's key-value store.
package com.kika.kikaguide.moduleBussiness.sound;

import com.kika.modulesystem.ModuleStore;

public class SoundService extends ModuleStore {

    public SoundService() {
        super("sound_cache");
    }
}
