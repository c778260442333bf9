/*
 * Hands the theme instance from ThemeInstanceProvider to SystemContext as the service named
 * "kika_theme"; static register is the class's only method.
 */
package thememodule;

import com.bralerix.application.ThemeInstanceProvider;
import com.kika.modulesystem.SystemContext;

/**
 * Registers the theme module as "kika_theme".
 */
public final class ThemeModuleRegistrar {

    private ThemeModuleRegistrar() {
    }

    public static void register() {
        SystemContext.getInstance().registerService("kika_theme", ThemeInstanceProvider.getThemeInstance());
    }
}
