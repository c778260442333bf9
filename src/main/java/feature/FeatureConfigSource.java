package feature;

import java.io.File;

import okhttp3.OkHttpClient;

/**
 * Where AppPreferences keeps its feature switches and how it would fetch them.
 */
public interface FeatureConfigSource {
    File getConfigDir();

    boolean isDebugMode();

    OkHttpClient getHttpClient();
}
