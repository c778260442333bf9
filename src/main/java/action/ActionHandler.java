package action;

import android.view.inputmethod.EditorInfo;

import com.bralerix.inputmethod.keyboard.Key;

import event.InputEvent;

/**
 * Carries out what the keyboard's function keys ask for: the number and number-grid layouts,
 * and the codes of other function keys, for the editor the keyboard works in.
 */
public interface ActionHandler {

    void onNumber();

    void onNumberGrid();

    /** key is the pressed key, null when the code does not come from one. */
    void onCodeInput(InputEvent event, Key key, EditorInfo editorInfo);
}
