/*
 * One static call puts a fresh FontService into SystemContext's service registry under
 * "kika_font"; the class has no instances.
 */
package fontmodule;

import com.kika.kikaguide.moduleBussiness.font.FontService;
import com.kika.modulesystem.SystemContext;

/**
 * Registers the font module's service as "kika_font".
 */
public final class FontModuleRegistrar {

    private FontModuleRegistrar() {
    }

    public static void register() {
        SystemContext.getInstance().registerService("kika_font", new FontService());
    }
}
