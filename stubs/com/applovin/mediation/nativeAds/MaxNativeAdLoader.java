// Stand-in for the AppLovin SDK's native-ad loader: a load never fills (see NoFill).
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.impl.NoFill;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(MaxNativeAdView view) {
        NoFill.post(() -> {
            if (listener != null) listener.onNativeAdLoadFailed(adUnitId, NoFill.NO_FILL);
        });
    }
}
