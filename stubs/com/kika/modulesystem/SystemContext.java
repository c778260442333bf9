// Stand-in for SystemContext of the vendor's unpublished module system (com.kika.modulesystem):
// the registry of module services ("kika_sound", "kika_font", "kika_theme") by name.
package com.kika.modulesystem;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SystemContext {

    private static final SystemContext INSTANCE = new SystemContext();

    private Context context;
    private final Map<String, Object> services = new HashMap<>();

    public static SystemContext getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public synchronized void registerService(String name, Object service) {
        services.put(name, service);
    }

    public synchronized boolean containsService(String name) {
        return services.containsKey(name);
    }

    public synchronized Object getSystemService(String name) {
        return services.get(name);
    }
}
