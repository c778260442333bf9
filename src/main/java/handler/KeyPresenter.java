package handler;

import com.bralerix.inputmethod.keyboard.Key;
import com.bralerix.inputmethod.keyboard.ui.presenter.base.BasePresenter;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView;

/**
 * Shows the state of the keys on the {@link KeyboardView}: a key that is pressed, let go of or
 * switched on and off is redrawn (only its own rectangle).
 */
public class KeyPresenter extends BasePresenter {

    /** The key's look changed (pressed, released, enabled, on); null is ignored. */
    public void onKeyChanged(Key key) {
        if (key != null && view != null) {
            ((KeyboardView) view).invalidateKey(key);
        }
    }
}
