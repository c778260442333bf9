/*
 * Gives the keyboard its cool-font module through the same lazy proxy as the other modules. The
 * callback registered by setGetInstanceCallback builds the instance on the first getInstance call.
 * The abstract methods convert codes and strings, and load, write or remove named styles, some of
 * them against a ZalleRioResouce.
 */
package com.bralerix.modularization;

import android.content.Context;

import com.bralerix.zallerio.model.ZalleRioResouce;

/**
 * The cool-font module: turns typed text into the chosen decorative letter style.
 */
public abstract class ZalleRio {

    private static final ModuleProxy PROXY = new ModuleProxy();

    public static boolean isSupport() {
        return true;
    }

    /**
     * Registering a callback drops any instance already built, so the next getInstance call builds
     * a fresh one from the new callback.
     */
    public static void setGetInstanceCallback(ModuleProxy.GetInstanceCallback getInstanceCallback) {
        PROXY.setCallback(getInstanceCallback);
    }

    public static ZalleRio getInstance() {
        return (ZalleRio) PROXY.get();
    }

    public abstract void init();

    public abstract String getZalleRioCode(int code, boolean upper);

    public abstract String getZalleRioString(String originString);

    public abstract String getZalleRioString(String code, ZalleRioResouce resouce);

    public abstract String getZalleRioStyle();

    public abstract void initZalleRioStyle(Context context, String zalleRioStyleName);

    public abstract void removeZalleRioStyle(String styleName, ZalleRioResouce resouce);

    public abstract void writeZalleRioStyle(Context context, String zalleRioStyleName);

    public abstract void writeZalleRioStyle(Context context, String zalleRioStyleName, ZalleRioResouce resouce);
}
