// Stand-in for the AppLovin SDK (not served on Maven Central here): the SDK needs no start, and no
// ad it loads ever fills (see com.applovin.impl.NoFill).
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
    private static final AppLovinSdk INSTANCE = new AppLovinSdk();

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return true;
    }
}
