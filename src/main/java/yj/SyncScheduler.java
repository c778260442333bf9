package yj;

import java.util.ArrayList;
import java.util.List;

/**
 * Work that waits for the keyboard to hide: flush runs what was queued, in order.
 */
public class SyncScheduler {

    private static final SyncScheduler INSTANCE = new SyncScheduler();

    private final List<Runnable> pending = new ArrayList<>();

    public static SyncScheduler getInstance() {
        return INSTANCE;
    }

    public synchronized void schedule(Runnable task) {
        pending.add(task);
    }

    public void flush() {
        List<Runnable> tasks;
        synchronized (this) {
            tasks = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }
}
