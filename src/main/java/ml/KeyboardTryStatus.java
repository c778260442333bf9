package ml;

/**
 * Whether a keyboard try page is closing, so the keyboard does not reopen for it.
 */
public final class KeyboardTryStatus {

    private static volatile boolean exiting;

    private KeyboardTryStatus() {
    }

    public static void setExiting(boolean value) {
        exiting = value;
    }
}
