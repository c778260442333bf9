package floatmode;

import android.content.Context;

import prefs.PreferenceManager;
import util.system.PrefUtils;

/**
 * Where the floating keyboard sits: its left margin as the user moved it (per orientation), and
 * its bottom margin.
 */
public class MarginCalculator {

    public static int getFloatMargin(Context context, boolean left, boolean landscape) {
        if (!left) {
            return PreferenceManager.getInstance().getBottomOffset();
        }
        return PrefUtils.getInt(context, landscape ? "pref_float_left_land" : "pref_float_left", 0);
    }
}
