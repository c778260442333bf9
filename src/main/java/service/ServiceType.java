package service;

/**
 * The app-wide services that ServiceLocator creates on first use.
 */
public enum ServiceType {
    SERVICE_REMOTE_CONFIG,
    SERVICE_SETTING,
    SERVICE_STATE,
    SERVICE_READ_REFERRER,
    SERVICE_EMOJI
}
