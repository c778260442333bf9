package executor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The app's shared thread pools. */
public final class ThreadPools {

    /** For disk and network work. */
    public static final Executor IO_EXECUTOR = Executors.newCachedThreadPool();

    private ThreadPools() {
    }
}
