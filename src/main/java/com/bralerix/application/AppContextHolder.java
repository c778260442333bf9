/*
 * Lazily created singleton that hands out the application Context and a main-thread Handler. It
 * prefers the live IMEApplication and falls back to a context stored through setContext or to a
 * fresh main-looper Handler.
 */
package com.bralerix.application;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppContextHolder {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static AppContextHolder instance;
    private Context context;

    public static AppContextHolder getInstance() {
        if (instance == null) {
            synchronized (AppContextHolder.class) {
                if (instance == null) {
                    instance = new AppContextHolder();
                }
            }
        }

        return instance;
    }

    /**
     * Returns the IMEApplication once its onCreate has set the instance; before that it returns
     * only what setContext stored, which may be null.
     */
    public Context getContext() {
        IMEApplication instance = IMEApplication.getInstance();
        if (instance != null) {
            return instance;
        }

        return context;
    }

    public Context getAppContext() {
        return getContext();
    }

    public Handler getHandler() {
        return getMainHandler();
    }

    public Handler getMainHandler() {
        if (IMEApplication.getInstance() != null && IMEApplication.getInstance().getMainHandler() != null) {
            return IMEApplication.getInstance().getMainHandler();
        }

        // Creates a new Handler on each call, which posts to the main thread but cannot remove
        // callbacks posted through another Handler.
        return new Handler(Looper.getMainLooper());
    }

    public void setContext(Context context) {
        // Only the first non-null context is kept, and later calls are ignored.
        if (this.context == null) {
            this.context = context;
        }
    }

    public boolean isNewUserFirstOpen() {
        // Returns false until the application exists and its upgrade check has marked the user as
        // new.
        if (IMEApplication.getInstance() == null) {
            return false;
        }
        return IMEApplication.getInstance().isNewUserFirstOpen();
    }
}
