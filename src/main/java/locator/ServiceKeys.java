package locator;

import service.ServiceType;

/**
 * The ServiceLocator keys under the name the fun panel uses for them.
 */
public final class ServiceKeys {
    public static final ServiceType SERVICE_SETTING = ServiceType.SERVICE_SETTING;
    public static final ServiceType SERVICE_EMOJI = ServiceType.SERVICE_EMOJI;

    private ServiceKeys() {
    }
}
