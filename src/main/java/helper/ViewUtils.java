package helper;

/**
 * Screen state the keyboard reads: whether a keyboard try page is in front.
 */
public final class ViewUtils {

    private static volatile boolean tryActivityStarted;

    private ViewUtils() {
    }

    public static void setTryActivityStarted(boolean started) {
        tryActivityStarted = started;
    }
}
