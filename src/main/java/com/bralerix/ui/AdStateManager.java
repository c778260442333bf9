package com.bralerix.ui;

/**
 * Per-session ad state of the home screen. Ads never fill here, so nothing is marked shown until
 * an ad is; the home screen clears the state when it closes.
 */
public class AdStateManager {

    private static boolean sSplashAdShown;

    public static void reset() {
        sSplashAdShown = false;
    }
}
