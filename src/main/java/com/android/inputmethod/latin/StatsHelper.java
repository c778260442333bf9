/*
 * A static front for usage statistics. Counters and timings go to FunTaskQueue, named events and
 * details go to StatsManager, and startStats, stopStats and logStatsTag do nothing.
 */
package com.android.inputmethod.latin;

import android.os.SystemClock;

import candidate.CandidateList;
import service.ServiceId;
import service.ServiceLocator;
import settings.SearchHistoryStore;
import stats.FunTaskQueue;
import stats.StatsManager;

public class StatsHelper {
    public static void countKeyEvent(KeyEventData ev, CandidateList detail, int count) {
        SearchHistoryStore setting = (SearchHistoryStore) ServiceLocator.get(ServiceId.SERVICE_SETTING);
        // The counter rises only for typed keys; the correction setting and the candidate detail
        // do not change the outcome.
        if ((ev.isTypedKey() || !setting.isCorrectionOn() || detail == CandidateList.CORRECTED)
                && ev.isTypedKey()) {
            FunTaskQueue.keyEventCount++;
        }
    }

    public static void countEvent(int eventType) {
        FunTaskQueue.eventCount++;
    }

    public static void recordTiming(boolean lookup, int metric, long time) {
        FunTaskQueue.getInstance().recordTiming(lookup, metric, time);
    }

    public static void startStats() {
    }

    public static void stopStats() {
    }

    public static void logStatsTag(String tag) {

    }

    public static void recordEvent(String event, String label, String value) {
        StatsManager.getInstance().recordEvent(event, label, value);
    }

    /**
     * start must come from SystemClock.elapsedRealtime. The elapsed milliseconds are cut to int
     * and passed to record with 6.
     */
    public static void recordLatency(long start) {
        FunTaskQueue.getInstance().record(6, (int) (SystemClock.elapsedRealtime() - start));
    }

    public static void commitStats() {
        StatsManager.getInstance().commit();
    }

    /**
     * The parameter order differs from recordEvent: value comes first here and is passed last to
     * recordDetail.
     */
    public static void recordEventDetail(String value, String event, String label) {
        StatsManager.getInstance().recordDetail(event, label, value);
    }
}
