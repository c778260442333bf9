package service;

/**
 * The ServiceLocator keys under the name the keyboard's sound code uses for them.
 */
public final class ServiceId {
    public static final ServiceType SERVICE_SETTING = ServiceType.SERVICE_SETTING;

    private ServiceId() {
    }
}
