/*
 * Gives the keyboard its font module without tying it to one implementation. The application
 * registers a factory callback with setGetInstanceCallback, and getInstance builds the Font
 * through it on first use and returns that instance afterwards.
 */
package com.bralerix.modularization;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The font module: the font the keyboard draws its keys with.
 */
public abstract class Font {

    private static final ModuleProxy PROXY = new ModuleProxy();

    public interface FontPackChangeFontCallBack {
        void onFontChanged(String fontName);
    }

    public static boolean isSupport() {
        return true;
    }

    public static void setGetInstanceCallback(ModuleProxy.GetInstanceCallback getInstanceCallback) {
        PROXY.setCallback(getInstanceCallback);
    }

    /**
     * If no callback has been registered yet, the proxy calls a null callback and throws a
     * NullPointerException; a callback that returns something other than a Font causes a
     * ClassCastException here.
     */
    public static Font getInstance() {
        return (Font) PROXY.get();
    }

    public abstract void initFontCenter(String key, Context context);

    public abstract void setFontFolder(String path);

    public abstract void setFontPackChangeFontCallBack(FontPackChangeFontCallBack callBack);

    public abstract void changeFont(String fontName, String fontPath);

    public abstract Typeface getFontType(Context context);
}
