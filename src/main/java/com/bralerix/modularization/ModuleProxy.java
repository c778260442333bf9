package com.bralerix.modularization;

/**
 * Stands for a module's instance (Font, Sound, ZalleRio): the application registers at startup a
 * callback that makes it, and the first use asks for it.
 */
public class ModuleProxy {

    public interface GetInstanceCallback {
        Object getInstance();
    }

    private GetInstanceCallback callback;
    private Object instance;

    synchronized void setCallback(GetInstanceCallback getInstanceCallback) {
        callback = getInstanceCallback;
        instance = null;
    }

    synchronized Object get() {
        if (instance == null) {
            instance = callback.getInstance();
        }
        return instance;
    }
}
