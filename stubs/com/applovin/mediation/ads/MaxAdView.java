// Stand-in for the AppLovin SDK's banner/MREC view: a load never fills (see NoFill).
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.impl.NoFill;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, MaxAdFormat format, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        NoFill.post(() -> {
            if (listener != null) listener.onAdLoadFailed(adUnitId, NoFill.NO_FILL);
        });
    }

    /**
     * Does nothing here, while the AppLovin SDK's view stops its periodic ad reloads.
     */
    public void stopAutoRefresh() {
    }
}
