package services;

import service.ServiceType;

/**
 * The ServiceLocator keys under the name some screens use for them.
 */
public final class ServiceKey {
    public static final ServiceType SERVICE_SETTING = ServiceType.SERVICE_SETTING;
    public static final ServiceType SERVICE_STATE = ServiceType.SERVICE_STATE;

    private ServiceKey() {
    }
}
