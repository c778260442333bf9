package analytics;

/**
 * Times the keyboard menu shows and hides, for the analytics log.
 */
public final class MenuTracker {

    private MenuTracker() {
    }

    public static void onShow() {
        Analytics.getInstance().logEvent("keyboard_menu_show", 2);
    }

    public static void onHide() {
        Analytics.getInstance().logEvent("keyboard_menu_hide", 2);
    }
}
