package input;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

/**
 * The keyboard's side of the editor's InputConnection: commits, deletes and sends editor
 * actions, keeps track of where the cursor is, and holds the word being typed (composed).
 */
public class TextConnection {

    private final StringBuilder typedWord = new StringBuilder();
    /** The editor connection the typed word is in. */
    private InputConnection typedIn;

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
    public CharSequence getTextBeforeCursor(int n, int flags) {
        InputConnection ic = connection();
        return ic == null ? null : ic.getTextBeforeCursor(n, flags);
    }

    /** The word being typed in the current editor, shown underlined there until it is committed. */
    public String getTypedWord() {
        if (typedIn != connection()) {
            typedWord.setLength(0);
        }
        return typedWord.toString();
    }

    public CharSequence getComposingText() {
        return typedWord;
    }

    /** Adds a letter to the typed word; a new word first ends what the editor was composing. */
    public void addToTypedWord(String letter) {
        InputConnection ic = connection();
        if (ic == null) {
            return;
        }
        if (typedIn != ic) {
            typedWord.setLength(0);
            typedIn = ic;
        }
        if (typedWord.length() == 0) {
            ic.finishComposingText();
        }
        typedWord.append(letter);
        ic.setComposingText(typedWord, 1);
    }

    /** Removes the last letter of the typed word. */
    public void deleteFromTypedWord() {
        InputConnection ic = connection();
        typedWord.setLength(typedWord.length() - Character.charCount(typedWord.codePointBefore(typedWord.length())));
        if (ic != null) {
            ic.setComposingText(typedWord, 1);
        }
    }

    /** Ends the typed word as it stands in the editor. */
    public void finishTypedWord() {
        InputConnection ic = connection();
        if (ic != null && typedWord.length() > 0) {
            ic.finishComposingText();
            moveCursorBy(typedWord.length());
        }
        typedWord.setLength(0);
    }

    /** Forgets the typed word, leaving the editor's text as it is. */
    public void resetTypedWord() {
        typedWord.setLength(0);
    }

    private void moveCursorBy(int delta) {
        if (selectionStart >= 0) {
            selectionStart = Math.max(0, selectionStart + delta);
            selectionEnd = selectionStart;
        }
    }
}
