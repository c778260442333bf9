package ai;

import com.android.inputmethod.latin.LatinIME;

import xi.ModuleUnit;
import yi.UiModule;

/**
 * Closes what lies over the keyboard: the secondary layer of the keyboard window.
 */
public class OverlayManager {

    public static void dismissAll() {
        LatinIME ime = LatinIME.getInstance();
        ModuleUnit secondary = ime == null || ime.getRootModule() == null ? null
                : ime.getRootModule().getModuleUnit(UiModule.Layer.SECONDARY);
        if (secondary != null) {
            secondary.close();
        }
    }
}
