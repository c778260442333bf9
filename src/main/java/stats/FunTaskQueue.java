package stats;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Startup and keyboard-window timings of this process, written to the log, and the tasks that
 * wait for the keyboard window's next draw.
 */
public class FunTaskQueue {

    private static final FunTaskQueue INSTANCE = new FunTaskQueue();

    public static FunTaskQueue getInstance() {
        return INSTANCE;
    }

    public void recordAppInitTime(long millis) {
        Log.i("FunTaskQueue", "app init: " + millis + " ms");
    }

    public void recordDelayedInitTime(long millis) {
        Log.i("FunTaskQueue", "delayed init: " + millis + " ms");
    }

    /** Typed keys and input events counted since the process started. */
    public static int keyEventCount;
    public static int eventCount;

    private final List<Runnable> pending = new ArrayList<>();
    private final Map<Integer, long[]> timings = new HashMap<>();
    private long inputViewStart;

    /** Adds one time in milliseconds to a metric: its count and total are kept. */
    public synchronized void record(int metric, int millis) {
        long[] timing = timings.get(metric);
        if (timing == null) {
            timing = new long[2];
            timings.put(metric, timing);
        }
        timing[0]++;
        timing[1] += millis;
    }

    /** A dictionary look-up time, or any other timed step when lookup is false. */
    public void recordTiming(boolean lookup, int metric, long time) {
        if (lookup) {
            record(3, (int) time);
        } else {
            record(metric, (int) time);
        }
    }

    /** Runs on the next draw of the keyboard window. */
    public synchronized void post(Runnable task) {
        pending.add(task);
    }

    public void runPending() {
        List<Runnable> tasks;
        synchronized (this) {
            if (pending.isEmpty()) {
                return;
            }
            tasks = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }

    public void recordCreateDuration(int millis) {
        Log.i("FunTaskQueue", "keyboard service create: " + millis + " ms");
    }

    public void onCreateInputViewStart() {
        inputViewStart = SystemClock.elapsedRealtime();
    }

    public void recordCreateInputViewDuration(int millis) {
        Log.i("FunTaskQueue", "input view create: " + millis + " ms");
    }

    public void onStartInputViewBegin() {
        inputViewStart = SystemClock.elapsedRealtime();
    }

    public void recordStartInputViewDuration(long millis) {
        Log.i("FunTaskQueue", "start input view: " + millis + " ms");
    }

    public void onFinishInputView() {
        if (inputViewStart > 0) {
            Log.i("FunTaskQueue", "input view shown for " + (SystemClock.elapsedRealtime() - inputViewStart) + " ms");
            inputViewStart = 0;
        }
    }
}
