package config;

import android.content.Context;
import android.util.Log;

/**
 * The prediction engine chosen at start and the experiment switches read on each show.
 */
public class ExperimentFlags {

    public static final String ENGINE_PRIMARY = "primary";
    public static final String ENGINE_SECONDARY = "secondary";
    public static final String ENGINE_FALLBACK = "fallback";

    private static String engine = ENGINE_FALLBACK;
    private static boolean languageDetectionEnabled;
    private static boolean hotDictEnabled;
    private static boolean userOperationEnhanceEnabled = true;

    public static void setupPrimaryEngine(Context context) {
        engine = ENGINE_PRIMARY;
    }

    public static void setupSecondaryEngine(Context context) {
        engine = ENGINE_SECONDARY;
    }

    public static void setupFallbackEngine(Context context) {
        engine = ENGINE_FALLBACK;
    }

    public static void init(Context context) {
        Log.i("ExperimentFlags", "prediction engine: " + engine);
    }

    /** The main dictionary type of a locale: the primary engine's own (2) or the common one (1). */
    public static int getDictType(String locale) {
        return ENGINE_PRIMARY.equals(engine) ? 2 : 1;
    }

    public static void setLanguageDetectionEnabled(boolean enabled) {
        languageDetectionEnabled = enabled;
    }

    public static void setHotDictEnabled(boolean enabled) {
        hotDictEnabled = enabled;
    }

    public static void setUserOperationEnhanceEnabled(boolean enabled) {
        userOperationEnhanceEnabled = enabled;
    }

    /** The primary (vendor) prediction engine runs; its native variant is used. */
    public static boolean isKikaEnabled() {
        return ENGINE_PRIMARY.equals(engine);
    }
}
