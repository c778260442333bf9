package input;

import android.inputmethodservice.InputMethodService;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import java.util.Locale;

import y.LocaleLoadCallback;

/**
 * Turns key codes and texts from the keyboard into edits of the current editor, through the
 * {@link TextConnection}.
 */
public class InputManager {

    public static final int CODE_SHIFT = -1;
    public static final int CODE_DELETE = -5;
    public static final int CODE_ENTER = 10;
    public static final int CODE_SPACE = 32;

    private static final InputManager INSTANCE = new InputManager();

    private final TextConnection textConnection = new TextConnection();
    private final SuggestionEngine suggestionEngine = new SuggestionEngine();
    private InputMethodService ime;

    public static InputManager getInstance() {
        return INSTANCE;
    }

    public void attach(InputMethodService ime) {
        this.ime = ime;
    }

    InputConnection getInputConnection() {
        return ime == null ? null : ime.getCurrentInputConnection();
    }

    /** The editor the keyboard is typing into, null while none is attached. */
    public EditorInfo getCurrentState() {
        return ime == null ? null : ime.getCurrentInputEditorInfo();
    }

    public TextConnection getTextConnection() {
        return textConnection;
    }

    public SuggestionEngine getSuggestionEngine() {
        return suggestionEngine;
    }

    public void loadLocale(Locale locale, LocaleLoadCallback callback) {
        suggestionEngine.onLocaleChanged(locale);
        callback.onLoaded(locale);
    }

    /**
     * One key: delete removes the character before the cursor, enter runs the editor's action
     * or breaks the line, any other non-negative code is typed as that character. Other negative
     * codes (shift, mode switches) change the keyboard, not the text.
     */
    public void onCodeInput(int code) {
        if (code == CODE_DELETE) {
            textConnection.deleteBackward();
        } else if (code == CODE_ENTER) {
            textConnection.performEnter(ime == null ? null : ime.getCurrentInputEditorInfo());
        } else if (code >= 0) {
            textConnection.commitText(new String(Character.toChars(code)));
        }
    }

    public void commitText(String text) {
        textConnection.commitText(text);
    }

    /** Leaves whatever the editor is composing as it stands. */
    public void resetComposing() {
        InputConnection ic = getInputConnection();
        if (ic != null) {
            ic.finishComposingText();
        }
    }

    public void updateSelection(int selStart, int selEnd) {
        textConnection.updateSelection(selStart, selEnd);
    }

    /** The language the keyboard types in, for the prediction that follows the locale. */
    public static class SuggestionEngine {
        private Locale locale;

        public void onLocaleChanged(Locale locale) {
            this.locale = locale;
        }
    }
}
