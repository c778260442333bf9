package tracker;

import analytics.Analytics;
import analytics.AnalyticsEvent;

/** Logs how long the user stayed in the keyboard's sticker panel. */
public final class StayTracker {

    private StayTracker() {
    }

    public static void recordStay(long millis) {
        AnalyticsEvent.AnalyticsEventBuilder builder = AnalyticsEvent.builder();
        builder.put("duration", String.valueOf(millis));
        Analytics.getInstance().logEvent("kb_sticker_stay", builder.build(), 2);
    }
}
