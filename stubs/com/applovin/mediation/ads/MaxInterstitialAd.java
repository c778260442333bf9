// Stand-in for the AppLovin SDK's interstitial: a load never fills, a show fails (see NoFill).
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.impl.NoFill;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRequestListener;
import com.applovin.mediation.MaxAdRevenueListener;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAdRequestListener requestListener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is dropped here, while the AppLovin SDK keeps it and reports each paid ad
     * revenue to it.
     */
    public void setRevenueListener(MaxAdRevenueListener listener) {
    }

    public void setRequestListener(MaxAdRequestListener listener) {
        this.requestListener = listener;
    }

    public void loadAd() {
        if (requestListener != null) requestListener.onAdRequestStarted(adUnitId);
        NoFill.loadFailed(adUnitId, listener);
    }

    public void showAd() {
        NoFill.showFailed(adUnitId, listener);
    }
}
