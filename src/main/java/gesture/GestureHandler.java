package gesture;

/**
 * State of a gesture (a swipe across the keys) while one is being typed.
 */
public class GestureHandler {

    private static final GestureHandler INSTANCE = new GestureHandler();

    private boolean active;
    private boolean ready;
    private boolean consumed;

    public static GestureHandler getInstance() {
        return INSTANCE;
    }

    public boolean isActive() {
        return active;
    }

    public void reset() {
        active = false;
    }

    /** Follows the gesture: it is ready to be taken once it is under way. */
    public void update() {
        ready = active;
    }

    public boolean isReady() {
        return ready;
    }

    /** Takes the gesture for the view that asks; it ends there. */
    public void consume() {
        consumed = ready;
        ready = false;
        active = false;
    }

    public boolean isConsumed() {
        return consumed;
    }

    /** Whether a pop of that kind shows over the keyboard. */
    public boolean isShowing(Class<?> popClass) {
        android.view.View root = layout.FunLayoutSizes.getInputView();
        if (root == null) {
            return false;
        }
        android.view.ViewGroup pops = ((com.bralerix.inputmethod.keyboard.ui.view.keyboard.InputRootView) root).getPopContainer();
        for (int i = 0; i < pops.getChildCount(); i++) {
            if (popClass.isInstance(pops.getChildAt(i)) && pops.getChildAt(i).getVisibility() == android.view.View.VISIBLE) {
                return true;
            }
        }
        return false;
    }
}
