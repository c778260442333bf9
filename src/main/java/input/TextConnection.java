package input;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

/**
 * The keyboard's side of the editor's InputConnection: commits, deletes and sends editor
 * actions, and keeps track of where the cursor is.
 */
public class TextConnection {

    private int selectionStart = -1;
    private int selectionEnd = -1;

    private InputConnection connection() {
        return InputManager.getInstance().getInputConnection();
    }

    /**
     * True when the editor's cursor is not where this connection last saw it.
     * With {@code checkEnd} the end of the selection is compared as well.
     */
    public boolean isCursorMoved(int newSelStart, boolean checkEnd) {
        return newSelStart != selectionStart || (checkEnd && selectionEnd != selectionStart);
    }

    public void updateSelection(int newSelStart, int newSelEnd) {
        selectionStart = newSelStart;
        selectionEnd = newSelEnd;
    }

    public void commitText(CharSequence text) {
        InputConnection ic = connection();
        if (ic != null && text != null && text.length() > 0) {
            ic.commitText(text, 1);
            moveCursorBy(text.length());
        }
    }

    /**
     * Deletes the selection if there is one, else the code point before the cursor. At the start
     * of the text nothing is deleted.
     */
    public void deleteBackward() {
        InputConnection ic = connection();
        if (ic == null) {
            return;
        }
        CharSequence selected = ic.getSelectedText(0);
        if (selected != null && selected.length() > 0) {
            ic.commitText("", 1);
            selectionEnd = selectionStart;
            return;
        }
        CharSequence before = ic.getTextBeforeCursor(2, 0);
        if (before == null || before.length() == 0) {
            return;
        }
        int length = before.length() == 2 && Character.isSurrogatePair(before.charAt(0), before.charAt(1)) ? 2 : 1;
        ic.deleteSurroundingText(length, 0);
        moveCursorBy(-length);
    }

    /**
     * Enter: the editor's action (go, search, send, next, done) when it asks for one and allows
     * it, else a new line.
     */
    public void performEnter(EditorInfo editorInfo) {
        InputConnection ic = connection();
        if (ic == null) {
            return;
        }
        int action = editorInfo == null ? EditorInfo.IME_ACTION_UNSPECIFIED
                : editorInfo.imeOptions & EditorInfo.IME_MASK_ACTION;
        boolean noAction = editorInfo == null
                || (editorInfo.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0
                || action == EditorInfo.IME_ACTION_NONE || action == EditorInfo.IME_ACTION_UNSPECIFIED;
        if (!noAction) {
            ic.performEditorAction(action);
            return;
        }
        commitText("\n");
    }

    /** The text of the editor before the cursor, at most {@code n} characters. */
    public CharSequence getTextBeforeCursor(int n) {
        InputConnection ic = connection();
        return ic == null ? null : ic.getTextBeforeCursor(n, 0);
    }

    private void moveCursorBy(int delta) {
        if (selectionStart >= 0) {
            selectionStart = Math.max(0, selectionStart + delta);
            selectionEnd = selectionStart;
        }
    }
}
