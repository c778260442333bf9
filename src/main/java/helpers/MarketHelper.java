package helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an app's store page, in a market app when there is one, else in the browser.
 */
public class MarketHelper {

    public static void openMarket(Context context, String packageName, String referrer) {
        String query = "id=" + packageName + "&referrer=" + Uri.encode(referrer);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?" + query));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?" + query));
            context.startActivity(intent);
        }
    }
}
