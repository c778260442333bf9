package display;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Screen size and orientation.
 */
public class DisplayUtils {

    public static int getScreenWidth(Resources res) {
        return res.getDisplayMetrics().widthPixels;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** A fraction attribute of the array (100% = 1), or def when it is not set. */
    public static float getFraction(android.content.res.TypedArray array, int index, float def) {
        return array.getFraction(index, 1, 1, def);
    }
}
