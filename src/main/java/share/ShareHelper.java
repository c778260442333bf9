package share;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares through the system share sheet.
 */
public final class ShareHelper {

    private ShareHelper() {
    }

    public static void shareText(Activity activity, String text) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(send, null));
    }
}
