package com.bralerix.app.splash;

import java.io.Serializable;

/**
 * Why the splash screen is opened: the source that opened it, the kind of entry, and the launch
 * type.
 */
public class SplashConfig implements Serializable {
    public final String source;
    public final String type;
    public int launchType;

    public SplashConfig(String source, String type) {
        this.source = source;
        this.type = type;
    }

    public void setLaunchType(int launchType) {
        this.launchType = launchType;
    }
}
