/*
 * Gives the keyboard its sound module through a lazily built instance. The registered callback
 * builds it on the first getInstance call, and onAPKChanged receives a package action and package
 * name.
 */
package com.bralerix.modularization;

/**
 * The sound module: key sounds from installed sound packs.
 */
public abstract class Sound {

    private static final ModuleProxy PROXY = new ModuleProxy();

    public static boolean isSupport() {
        return true;
    }

    public static void setGetInstanceCallback(ModuleProxy.GetInstanceCallback getInstanceCallback) {
        PROXY.setCallback(getInstanceCallback);
    }

    public static Sound getInstance() {
        return (Sound) PROXY.get();
    }

    public abstract void onAPKChanged(String action, String packageName);
}
