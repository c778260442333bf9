package base;

import android.app.Application;

/**
 * The running Application, set first thing in IMEApplication.onCreate.
 */
public final class AppHolder {
    public static Application application;

    private AppHolder() {
    }
}
