// Stand-in for the AppLovin SDK's loaded-ad handle.
package com.applovin.mediation;

public interface MaxAd {
}
