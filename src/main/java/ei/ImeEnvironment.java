package ei;

import android.text.InputType;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import com.android.inputmethod.latin.LatinIME;

import input.InputManager;

/**
 * The keyboard service and the editor it serves: which keyboard state the editor calls for.
 */
public class ImeEnvironment {

    /** Keyboard states, the element ids of the key layouts. */
    public static final int STATE_LETTERS = 0;
    public static final int STATE_SHIFTED = 1;
    public static final int STATE_SHIFT_LOCKED = 2;
    public static final int STATE_SYMBOLS = 3;

    private static final ImeEnvironment INSTANCE = new ImeEnvironment();

    private LatinIME ime;

    public static ImeEnvironment getInstance() {
        return INSTANCE;
    }

    public void attach(LatinIME ime) {
        this.ime = ime;
    }

    /**
     * Numbers, phone numbers and dates start on the symbols; all-caps fields lock shift; fields
     * that capitalise words or sentences start shifted while nothing is typed before the cursor;
     * anything else starts on the letters.
     */
    public int getKeyboardState() {
        EditorInfo editorInfo = ime == null ? null : ime.getCurrentInputEditorInfo();
        if (editorInfo == null) {
            return STATE_LETTERS;
        }
        int inputType = editorInfo.inputType;
        int inputClass = inputType & InputType.TYPE_MASK_CLASS;
        if (inputClass == InputType.TYPE_CLASS_NUMBER || inputClass == InputType.TYPE_CLASS_PHONE
                || inputClass == InputType.TYPE_CLASS_DATETIME) {
            return STATE_SYMBOLS;
        }
        if (inputClass != InputType.TYPE_CLASS_TEXT) {
            return STATE_LETTERS;
        }
        if ((inputType & InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS) != 0) {
            return STATE_SHIFT_LOCKED;
        }
        if ((inputType & (InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)) != 0
                && TextUtils.isEmpty(InputManager.getInstance().getTextConnection().getTextBeforeCursor(1, 0))) {
            return STATE_SHIFTED;
        }
        return STATE_LETTERS;
    }
}
