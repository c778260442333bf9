package helper;

import analytics.Analytics;

/** The theme ("flash") entry of the toolbar. */
public class FlashHelper {
    public static void onFlashClick() {
        Analytics.getInstance().logEvent("toolbar_flash_click", 2);
    }
}
