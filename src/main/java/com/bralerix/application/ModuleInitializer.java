/*
 * Registers the sound, font and theme modules with SystemContext, gives the sound and font
 * services their storage file names, and sets up the request clients, in that order. init is
 * called from IMEApplication during main-process setup.
 */
package com.bralerix.application;

import android.content.Context;

import com.kika.kikaguide.moduleBussiness.font.FontService;
import com.kika.kikaguide.moduleBussiness.sound.SoundService;
import com.kika.modulesystem.SystemContext;
import com.bralerix.request.RequestClients;

import fontmodule.FontModuleRegistrar;

import soundmodule.SoundModuleRegistrar;

import thememodule.ThemeModuleRegistrar;

/**
 * A manager class for initialize managers inside the application.
 */
public class ModuleInitializer {

    private static void initRequests() {
        RequestClients.init();
    }

    public static void init(Context context) {
        initServices(context);
        registerServiceFileNames();
        initRequests();
    }

    /**
     * Casts the services fetched by name, so it needs initServices to have registered "kika_sound"
     * and "kika_font" first. The theme service gets no file names.
     */
    private static void registerServiceFileNames() {
        SoundService soundService = (SoundService) SystemContext.getInstance().getSystemService("kika_sound");
        soundService.setFileNames(new String[]{"sound_cache", "NEW_SHARED_PREFERENCES"});
        FontService fontService = (FontService) SystemContext.getInstance().getSystemService("kika_font");
        fontService.setFileNames(new String[]{"font_cache", "NEW_SHARED_PREFERENCES"});
    }

    private static void initServices(Context context) {
        SystemContext.getInstance().init(context);
        // Each registrar runs only when its service name is not yet registered, so a repeated init
        // does not register a module twice.
        if (!SystemContext.getInstance().containsService("kika_sound")) {
            SoundModuleRegistrar.register();
        }
        if (!SystemContext.getInstance().containsService("kika_font")) {
            FontModuleRegistrar.register();
        }
        if (!SystemContext.getInstance().containsService("kika_theme")) {
            ThemeModuleRegistrar.register();
        }
    }
}
