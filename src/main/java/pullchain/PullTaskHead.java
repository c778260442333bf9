package pullchain;

import android.content.Context;
import android.util.Log;

import com.bralerix.pushmsg.PullMsgManager;

import push.PushItem;

/**
 * Asks the push server for today's messages; the chain goes on once they are stored.
 */
public class PullTaskHead extends PullTask {

    public PullTaskHead(Context context, PullTask next) {
        super(context, next);
    }

    @Override
    protected void execute(PushItem item) {
        PullMsgManager.getInstance().requestPullMsg(new PullMsgManager.PullCallback() {
            @Override
            public void success() {
                proceed(null);
            }

            @Override
            public void onError(Exception e) {
                Log.w("pull", String.valueOf(e.getMessage()), e);
            }
        });
    }
}
