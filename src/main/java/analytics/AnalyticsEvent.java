package analytics;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of one analytics event, built with {@link AnalyticsEventBuilder}. It also keeps
 * the page-level state that page starts and ends are logged with.
 */
public class AnalyticsEvent {

    public static String pageSource;
    /** The package of the app being typed into. */
    public static String SOURCE = "";

    private static String sCurrentPage;
    private static long sPageStartTime;

    public final Map<String, String> params;

    AnalyticsEvent(Map<String, String> params) {
        this.params = params;
    }

    public static AnalyticsEventBuilder newBuilder() {
        return new AnalyticsEventBuilder();
    }

    public static AnalyticsEventBuilder builder() {
        return new AnalyticsEventBuilder();
    }

    public static AnalyticsEventBuilder newExtra() {
        return new AnalyticsEventBuilder();
    }

    public static AnalyticsEventBuilder create() {
        return new AnalyticsEventBuilder();
    }

    public static void clear() {
        pageSource = null;
        sCurrentPage = null;
        sPageStartTime = 0;
    }

    public static void logPageStart(String pageName) {
        sCurrentPage = pageName;
        sPageStartTime = System.currentTimeMillis();
    }

    /**
     * Logs the page with its referrer and the time since its start; a page never started logs a
     * duration of 0.
     */
    public static void logPageEnd(Context context, String refer, String pageName, AnalyticsEventBuilder builder) {
        long duration = pageName != null && pageName.equals(sCurrentPage)
                ? System.currentTimeMillis() - sPageStartTime : 0;
        builder.put("refer", refer);
        builder.put("duration", String.valueOf(duration));
        if (pageSource != null) {
            builder.put("source", pageSource);
        }
        Analytics.getInstance().logEvent("page_" + pageName, builder.build(), 2);
        sCurrentPage = null;
    }

    @Override
    public String toString() {
        return params.toString();
    }

    public static class AnalyticsEventBuilder {
        private final Map<String, String> params = new LinkedHashMap<>();

        public AnalyticsEventBuilder() {
        }

        public AnalyticsEventBuilder put(String key, String value) {
            params.put(key, value);
            return this;
        }

        public AnalyticsEvent build() {
            return new AnalyticsEvent(new LinkedHashMap<>(params));
        }
    }
}
