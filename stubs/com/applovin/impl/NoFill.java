// Stand-in for the AppLovin SDK: the answer every ad request and every show gets here. Loads fail
// with "No Fill" (code 204) on the main looper; showing an ad that never loaded fails.
package com.applovin.impl;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public final class NoFill implements MaxError {
    public static final NoFill NO_FILL = new NoFill(204, "No Fill");
    public static final NoFill NOT_READY = new NoFill(-24, "Ad not ready");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final int code;
    private final String message;

    private NoFill(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    /** Posts the failed answer to a load request for the ad unit. */
    public static void post(Runnable answer) {
        MAIN.post(answer);
    }

    public static void loadFailed(String adUnitId, MaxAdListener listener) {
        if (listener != null) post(() -> listener.onAdLoadFailed(adUnitId, NO_FILL));
    }

    /** A show of an ad that never loaded: the listener hears that the display failed. */
    public static void showFailed(String adUnitId, MaxAdListener listener) {
        if (listener != null) listener.onAdDisplayFailed(new UnitAd(adUnitId), NOT_READY);
    }

    private static final class UnitAd implements MaxAd {
        private final String adUnitId;

        UnitAd(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        @Override
        public String toString() {
            return "MaxAd{adUnitId=" + adUnitId + "}";
        }
    }
}
