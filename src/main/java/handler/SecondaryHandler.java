package handler;

import com.bralerix.inputmethod.keyboard.ActionListener;
import com.bralerix.inputmethod.keyboard.Key;
import com.bralerix.inputmethod.keyboard.PointerTracker;
import com.bralerix.inputmethod.keyboard.ui.presenter.base.BasePresenter;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView;

import board.BoardType;
import layout.FunLayoutSizes;

/**
 * Long presses: a key with a popup character (the small hint in its corner, as the digits on the
 * top letter row) types that character when held past the long-press timeout, instead of its own;
 * the space key held opens the language board.
 */
public class SecondaryHandler extends BasePresenter {

    public boolean hasSecondary(Key key) {
        return key != null && (key.getSecondaryCode() > 0 || key.getCode() == Key.CODE_SPACE);
    }

    /**
     * @return true when the long press typed the key's popup character, so the tracker types
     * nothing more when the finger lifts
     */
    public boolean onLongPress(PointerTracker tracker, Key key) {
        if (key != null && key.getCode() == Key.CODE_SPACE) {
            FunLayoutSizes.showBoard(BoardType.BOARD_LANGUAGE, null);
            return true;
        }
        if (!hasSecondary(key)) {
            return false;
        }
        ActionListener listener = tracker.getActionListener();
        if (listener == null && view != null) {
            listener = ((KeyboardView) view).getActionListener();
        }
        if (listener == null) {
            return false;
        }
        int code = key.getSecondaryCode();
        listener.onCodeInput(code, key.getX() + key.getWidth() / 2, key.getY() + key.getHeight() / 2, false);
        return true;
    }
}
