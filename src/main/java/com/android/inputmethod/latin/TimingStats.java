/*
 * Records the milliseconds elapsed since a SystemClock.elapsedRealtime start, cut to int, into
 * FunTaskQueue: with 3 for lookups and 5 for commits.
 */
package com.android.inputmethod.latin;

import android.os.SystemClock;

import stats.FunTaskQueue;

public class TimingStats {

    public static void recordLookupTime(long start) {
        FunTaskQueue.getInstance().record(3, (int) (SystemClock.elapsedRealtime() - start));
    }

    public static void recordCommitTime(long start) {
        FunTaskQueue.getInstance().record(5, (int) (SystemClock.elapsedRealtime() - start));
    }
}
