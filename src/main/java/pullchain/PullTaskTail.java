/*
 * Last step of the pull chain. It posts the item it is handed as a notification that opens the
 * app's launch screen. Then it tells PullMsgManager the item was shown and when, and passes the
 * item on. It dereferences the item, so it must follow a step that hands one on.
 */
package pullchain;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.app.PendingIntent;

import androidx.core.app.NotificationCompat;

import com.bralerix.pushmsg.PullMsgManager;

import push.PushItem;

/**
 * Shows the picked message as a notification that opens the app, and records it as shown today.
 */
public class PullTaskTail extends PullTask {

    private static final String CHANNEL = "pull_msg";

    public PullTaskTail(Context context, PullTask next) {
        super(context, next);
    }

    @Override
    protected void execute(PushItem item) {
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        // Creating a channel whose id already exists does not reset the user's settings for it, so
        // this runs before every notification.
        nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Messages", NotificationManager.IMPORTANCE_DEFAULT));
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(item.title)
                .setContentText(item.content)
                .setAutoCancel(true);
        // With no launch intent, the notification still shows but opens nothing when tapped.
        if (open != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, item.id, open, PendingIntent.FLAG_IMMUTABLE));
        }
        // CHANNEL as tag and item.id as id: posting a message with the same id replaces the
        // earlier notification.
        nm.notify(CHANNEL, item.id, builder.build());
        PullMsgManager.getInstance().markShown(context, item.id);
        PullMsgManager.getInstance().saveShownTime(context);
        proceed(item);
    }
}
