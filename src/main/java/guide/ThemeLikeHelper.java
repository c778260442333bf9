package guide;

import android.content.Context;

import com.bralerix.application.AppContextHolder;

import analytics.Analytics;
import util.system.PrefUtils;

/**
 * The guide that teaches liking a theme; it is shown once per install.
 */
public class ThemeLikeHelper {

    private static final String KEY_SHOWN = "theme_like_guide_shown";

    public static void showGuide() {
        Context context = AppContextHolder.getInstance().getContext();
        if (PrefUtils.getBoolean(context, KEY_SHOWN, false)) {
            return;
        }
        PrefUtils.putBoolean(context, KEY_SHOWN, true);
        Analytics.getInstance().logEvent("theme_like_guide_show", 2);
    }
}
