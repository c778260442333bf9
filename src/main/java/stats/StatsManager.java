package stats;

import java.util.ArrayList;
import java.util.List;

import analytics.Analytics;
import analytics.AnalyticsEvent;

/**
 * Usage statistics of the keyboard: events are collected as they happen and handed to
 * {@link Analytics} together on commit. Details are logged at a lower level than events.
 */
public class StatsManager {

    private static final StatsManager INSTANCE = new StatsManager();

    private final List<Record> pending = new ArrayList<>();

    public static StatsManager getInstance() {
        return INSTANCE;
    }

    public synchronized void recordEvent(String event, String label, String value) {
        pending.add(new Record(event, label, value, 1));
    }

    public synchronized void recordDetail(String event, String label, String value) {
        pending.add(new Record(event, label, value, 2));
    }

    /** Logs every record collected since the last commit. */
    public synchronized void commit() {
        for (Record record : pending) {
            AnalyticsEvent params = AnalyticsEvent.newBuilder()
                    .put("label", record.label)
                    .put("value", record.value)
                    .build();
            Analytics.getInstance().logEvent(record.event, params, record.level);
        }
        pending.clear();
    }

    private static class Record {
        final String event;
        final String label;
        final String value;
        final int level;

        Record(String event, String label, String value, int level) {
            this.event = event;
            this.label = label;
            this.value = value;
            this.level = level;
        }
    }
}
