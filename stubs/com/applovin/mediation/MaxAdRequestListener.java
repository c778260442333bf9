// Stand-in for the AppLovin SDK's ad-request callback.
package com.applovin.mediation;

public interface MaxAdRequestListener {
    void onAdRequestStarted(String adUnitId);
}
