package util.system;

import android.content.Context;

/**
 * dp to px conversion.
 */
public class DensityUtils {

    /**
     * Rounded to the nearest pixel: 25dp at density 2.0 gives 50.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}
