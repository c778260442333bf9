package pullchain;

import android.content.Context;

import push.PushItem;

/**
 * One step of the pull chain; a step hands its message (or none) to the next one.
 */
public abstract class PullTask {

    protected final Context context;
    private final PullTask next;

    protected PullTask(Context context, PullTask next) {
        this.context = context;
        this.next = next;
    }

    public void execute() {
        execute(null);
    }

    protected abstract void execute(PushItem item);

    protected void proceed(PushItem item) {
        if (next != null) {
            next.execute(item);
        }
    }
}
