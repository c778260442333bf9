// Stand-in for WorkMan of the vendor's unpublished module system (com.kika.modulesystem): a chain
// of steps, each run on the thread of its WorkMode and handed the value of the step before.
package com.kika.modulesystem.workman;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class WorkMan {

    public interface WorkNextCallback<R, P> {
        R work(P param);
    }

    public interface WorkSubmitCallback<T> {
        void done(T result);
    }

    private static final WorkMan INSTANCE = new WorkMan();

    private final AtomicInteger ids = new AtomicInteger();
    private final Set<Integer> running = ConcurrentHashMap.newKeySet();

    public static WorkMan getInstance() {
        return INSTANCE;
    }

    public <T> Work<T> obtain(T value) {
        return new Work<>(value, new ArrayList<Step>());
    }

    /**
     * The steps of that chain not yet started are dropped.
     */
    public void cancel(int id) {
        running.remove(id);
    }

    private static final class Step {
        final WorkMode mode;
        final WorkNextCallback<Object, Object> callback;

        Step(WorkMode mode, WorkNextCallback<Object, Object> callback) {
            this.mode = mode;
            this.callback = callback;
        }
    }

    public final class Work<T> {
        private final Object value;
        private final List<Step> steps;

        Work(Object value, List<Step> steps) {
            this.value = value;
            this.steps = steps;
        }

        @SuppressWarnings("unchecked")
        public <R> Work<R> next(WorkMode mode, WorkNextCallback<R, ? super T> callback) {
            steps.add(new Step(mode, (WorkNextCallback<Object, Object>) (WorkNextCallback<?, ?>) callback));
            return new Work<>(value, steps);
        }

        @SuppressWarnings("unchecked")
        public int submit(WorkMode mode, final WorkSubmitCallback<? super T> callback) {
            final int id = ids.incrementAndGet();
            running.add(id);
            final List<Step> all = new ArrayList<>(steps);
            all.add(new Step(mode, param -> {
                running.remove(id);
                ((WorkSubmitCallback<Object>) callback).done(param);
                return null;
            }));
            run(id, all, 0, value);
            return id;
        }
    }

    private void run(final int id, final List<Step> steps, final int index, final Object input) {
        final Step step = steps.get(index);
        step.mode.executor.execute(() -> {
            if (!running.contains(id)) {
                return;
            }
            Object output = step.callback.work(input);
            if (index + 1 < steps.size()) {
                run(id, steps, index + 1, output);
            }
        });
    }
}
