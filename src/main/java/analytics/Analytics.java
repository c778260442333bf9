package analytics;

import android.util.Log;

/**
 * The app's event logger. Events stay on the device: each one is written to the log, nothing is
 * sent to a server.
 */
public class Analytics {

    private static final String TAG = "Analytics";
    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void logEvent(String name, int level) {
        logEvent(name, null, level);
    }

    public void logEvent(String name, AnalyticsEvent event, int level) {
        Log.i(TAG, name + " " + (event == null ? "{}" : event) + " level=" + level);
    }

    public void reportEvent(String name, AnalyticsEvent event, int level) {
        logEvent(name, event, level);
    }

    public void logEventWithData(String name, AnalyticsEvent event, int level) {
        logEvent(name, event, level);
    }

    public void reportEvent(String name, int level) {
        logEvent(name, null, level);
    }

    public void reportEventWithParams(String name, AnalyticsEvent event, int level) {
        logEvent(name, event, level);
    }

    public void logSimpleEvent(String name, int level) {
        logEvent(name, null, level);
    }

    public static void report(String name) {
        INSTANCE.logEvent(name, 2);
    }

    public static void trackEmojiWithWordsShown() {
        getInstance().logEvent("suggestion_emoji_with_words_shown", 2);
    }

    public static void trackSecondaryEmojiSelected() {
        getInstance().logEvent("suggestion_secondary_emoji_selected", 2);
    }

    public static void trackFirstItemSelected() {
        getInstance().logEvent("suggestion_first_item_selected", 2);
    }

    /** The parameters of a delete of the user's content (type and source as the screen gives them). */
    public static AnalyticsEvent createTrackSpec(int type, int source, String name, String key) {
        return AnalyticsEvent.builder().put("type", String.valueOf(type)).put("source", String.valueOf(source))
                .put("name", name).put("key", key).build();
    }

    /** The parameters of a delete of the user's content: its type, name and key. */
    public static AnalyticsEvent createTrackSpec(int type, String name, String key) {
        return AnalyticsEvent.builder().put("type", String.valueOf(type)).put("name", name).put("key", key).build();
    }

    public static void reportDeleteStart(AnalyticsEvent event) {
        getInstance().logEvent("delete_start", event, 2);
    }

    public static void reportDeleteFinish(AnalyticsEvent event) {
        getInstance().logEvent("delete_finish", event, 2);
    }

    public static void reportDeleteEnd(AnalyticsEvent event) {
        getInstance().logEvent("delete_end", event, 2);
    }
}
