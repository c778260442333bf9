// Stand-in for WorkMode of the vendor's unpublished module system (com.kika.modulesystem): the
// thread a WorkMan step runs on (the main thread, an IO pool or a computation pool).
package com.kika.modulesystem.workman;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class WorkMode {

    private static final WorkMode UI = new WorkMode(new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    });
    private static final WorkMode IO = new WorkMode(Executors.newCachedThreadPool());
    private static final WorkMode COMPUTATION = new WorkMode(
            Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors())));

    final Executor executor;

    private WorkMode(Executor executor) {
        this.executor = executor;
    }

    public static WorkMode UI() {
        return UI;
    }

    public static WorkMode IO() {
        return IO;
    }

    public static WorkMode Camputation() {
        return COMPUTATION;
    }
}
