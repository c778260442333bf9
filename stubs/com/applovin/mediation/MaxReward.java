// Stand-in for the AppLovin SDK's reward of a rewarded ad.
package com.applovin.mediation;

public interface MaxReward {
}
