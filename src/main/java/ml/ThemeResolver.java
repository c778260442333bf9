package ml;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Whether the app is drawn in its dark look: the system's night mode.
 */
public class ThemeResolver {

    public static boolean isDarkTheme(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }
}
