package config;

/**
 * Build-wide debug switches. This is a release build: every switch is off, so debug logging,
 * debug-only UI and the remote-switch override stay disabled.
 */
public final class DebugConfig {

    public static final boolean DEV = false;
    public static final boolean DEBUG = DEV;
    public static final boolean enabled = DEV;
    public static final boolean isDebug = DEV;
    public static final boolean LOG_ENABLED = DEV;
    public static final boolean HINT_ENABLED = DEV;
    public static final boolean STYLE_TIP_ENABLED = DEV;
    public static final boolean FILTER_LOCAL_THEMES = DEV;
    public static final boolean DISABLE_REMOTE_SWITCH = DEV;

    private DebugConfig() {
    }
}
