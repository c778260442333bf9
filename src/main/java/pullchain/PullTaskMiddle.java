package pullchain;

import android.content.Context;

import com.bralerix.pushmsg.PullMsgManager;

import push.PushItem;
import push.PushItemStore;
import push.TimeParser;

/**
 * Records the pulled messages in the history and picks the first one not shown yet whose time has
 * come (active periods, type 7, are never shown).
 */
public class PullTaskMiddle extends PullTask {

    public PullTaskMiddle(Context context, PullTask next) {
        super(context, next);
    }

    @Override
    protected void execute(PushItem ignored) {
        PullMsgManager manager = PullMsgManager.getInstance();
        long now = System.currentTimeMillis();
        PushItem picked = null;
        for (PushItem item : PushItemStore.getInstance().getItems()) {
            if (item.type == 7) {
                continue;
            }
            manager.addToHistory(context, item.id);
            if (picked == null && !manager.checkAndTrimShownIds(context, item.id)
                    && TimeParser.parse(item.startTime) <= now
                    && (item.endTime == null || now <= TimeParser.parse(item.endTime))) {
                picked = item;
            }
        }
        if (picked != null) {
            proceed(picked);
        }
    }
}
