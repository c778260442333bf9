/*
 * Puts one new SoundService into the SystemContext singleton under a fixed name; the class holds
 * no state.
 */
package soundmodule;

import com.kika.kikaguide.moduleBussiness.sound.SoundService;
import com.kika.modulesystem.SystemContext;

/**
 * Registers the sound module's service as "kika_sound".
 */
public final class SoundModuleRegistrar {

    private SoundModuleRegistrar() {
    }

    public static void register() {
        // Each call constructs and registers a fresh service instance.
        SystemContext.getInstance().registerService("kika_sound", new SoundService());
    }
}
