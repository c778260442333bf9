/*
 * Maps each ServiceType to one object held in an EnumMap. The static get and the instance load
 * both go through the synchronized load, which builds a missing service with create and keeps it.
 * create picks the class by type, and SERVICE_READ_REFERRER is served by the default branch.
 */
package service;

import android.content.Context;

import com.bralerix.application.AppContextHolder;

import java.util.EnumMap;
import java.util.Map;

import config.RemoteConfig;
import settings.SearchHistoryStore;
import state.StateService;

/**
 * Creates each app-wide service once, on load or on the first get, and hands out that one instance.
 */
public class ServiceLocator {

    private static final ServiceLocator INSTANCE = new ServiceLocator();

    private final Map<ServiceType, Object> services = new EnumMap<>(ServiceType.class);

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public static Object get(ServiceType type) {
        return INSTANCE.load(type);
    }

    /**
     * Synchronized, so two threads asking for the same type at once build it only once. The app
     * context is read from AppContextHolder only when a service is first built.
     */
    public synchronized Object load(ServiceType type) {
        Object service = services.get(type);
        if (service == null) {
            service = create(type, AppContextHolder.getInstance().getContext());
            services.put(type, service);
        }
        return service;
    }

    private static Object create(ServiceType type, Context context) {
        switch (type) {
            case SERVICE_REMOTE_CONFIG:
                return RemoteConfig.getInstance();
            case SERVICE_SETTING:
                return new SearchHistoryStore();
            case SERVICE_STATE:
                return new StateService();
            case SERVICE_EMOJI:
                return new EmojiService(context);
            default:
                return new ReferrerService(context);
        }
    }
}
