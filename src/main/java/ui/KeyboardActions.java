package ui;

import com.android.inputmethod.latin.LocaleManager;
import com.bralerix.subtype.SubtypeData;

import board.BoardType;
import layout.FunLayoutSizes;

/**
 * What the keyboard's own views ask of the keyboard window: closing a board, and typing in the
 * language the user picked.
 */
public final class KeyboardActions {

    private KeyboardActions() {
    }

    public static void closeBoard(BoardType type) {
        FunLayoutSizes.hideBoard(type);
    }

    /** The language is already the current subtype: the keys and the prediction follow it. */
    public static void onLanguageSelected(SubtypeData subtype) {
        LocaleManager.getInstance().updateSubtype();
    }
}
