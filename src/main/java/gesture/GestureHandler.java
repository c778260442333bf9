package gesture;

/**
 * State of a gesture (a swipe across the keys) while one is being typed.
 */
public class GestureHandler {

    private static final GestureHandler INSTANCE = new GestureHandler();

    private boolean active;

    public static GestureHandler getInstance() {
        return INSTANCE;
    }

    public boolean isActive() {
        return active;
    }

    public void reset() {
        active = false;
    }
}
