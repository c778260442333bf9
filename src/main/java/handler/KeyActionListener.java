package handler;

import com.android.inputmethod.latin.AudioHapticManager;
import com.bralerix.inputmethod.keyboard.ActionListener;
import com.bralerix.inputmethod.keyboard.Key;
import com.bralerix.inputmethod.keyboard.ui.presenter.base.BasePresenter;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView;

import board.BoardType;
import input.InputManager;
import layout.FunLayoutSizes;

/**
 * What the keys of a {@link KeyboardView} do. Shift (-1) and the letters/symbols key (-2) change the
 * keyboard through the view's {@link ShiftHandler}; the emoji key (-7) opens the fun panel
 * (BOARD_EMOJI); every other code goes to the editor through
 * {@link InputManager#onCodeInput(int)} (which types characters and handles delete and enter); texts
 * go through {@link InputManager#commitText(String)}. A pressed key gives the key feedback.
 */
public class KeyActionListener extends BasePresenter implements ActionListener {

    private ShiftHandler shiftHandler() {
        return view == null ? null : ((KeyboardView) view).getShiftHandler();
    }

    @Override
    public void onPressKey(int code, Key key, int repeatCount, boolean isSinglePointer) {
        AudioHapticManager.getInstance().onKeyFeedback(code, view);
    }

    @Override
    public void onReleaseKey(int code, boolean withSliding) {
    }

    @Override
    public void onCodeInput(int code, int x, int y, boolean isKeyRepeat) {
        ShiftHandler shift = shiftHandler();
        switch (code) {
            case Key.CODE_SHIFT:
                if (shift != null) {
                    shift.onShiftKey();
                }
                return;
            case Key.CODE_SWITCH_ALPHA_SYMBOL:
                if (shift != null) {
                    shift.onSwitchAlphaSymbol();
                }
                return;
            case Key.CODE_EMOJI:
                FunLayoutSizes.showBoard(BoardType.BOARD_EMOJI, null);
                return;
            case Key.CODE_UNSPECIFIED:
            case Key.CODE_OUTPUT_TEXT:
                return;
            default:
                break;
        }
        InputManager.getInstance().onCodeInput(code);
        if (shift != null) {
            shift.onCharacterTyped(code);
        }
    }

    @Override
    public void onTextInput(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        InputManager.getInstance().commitText(text);
        ShiftHandler shift = shiftHandler();
        if (shift != null) {
            shift.onCharacterTyped(text.codePointAt(0));
        }
    }

    @Override
    public void onCancelInput() {
    }
}
