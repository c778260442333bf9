package com.android.inputmethod.latin;

import android.content.Context;

import com.bralerix.subtype.SubtypeData;
import com.bralerix.subtype.SubtypeManager;

import java.util.Locale;

import inputboard.InputModule;
import board.BoardType;
import ei.ImeEnvironment;
import input.InputManager;
import layout.FunLayoutSizes;

/**
 * The language the keyboard types in: the current subtype's locale. When the subtype changes,
 * the keys and the prediction follow it.
 */
public class LocaleManager {

    private static final LocaleManager INSTANCE = new LocaleManager();

    private Locale currentLocale;

    public static LocaleManager getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        INSTANCE.currentLocale = INSTANCE.readLocale();
    }

    private Locale readLocale() {
        SubtypeData subtype = SubtypeManager.getInstance().getCurrentSubtype();
        return subtype != null ? subtype.getLocale() : Locale.getDefault();
    }

    public Locale getCurrentLocale() {
        if (currentLocale == null) {
            currentLocale = readLocale();
        }
        return currentLocale;
    }

    /** Re-reads the current subtype; a new language reloads the keys and the prediction. */
    public void updateSubtype() {
        Locale locale = readLocale();
        if (locale.equals(currentLocale)) {
            return;
        }
        currentLocale = locale;
        InputManager.getInstance().getSuggestionEngine().onLocaleChanged(locale);
        InputModule inputBoard = (InputModule) FunLayoutSizes.getModule(BoardType.BOARD_INPUT);
        if (inputBoard != null) {
            inputBoard.refreshKeyboard(ImeEnvironment.getInstance().getKeyboardState(), true);
        }
    }

    /** Moves to the next enabled language (after the last, the first). */
    public void switchLanguage(LatinIME ime) {
        java.util.List<SubtypeData> enabled = SubtypeManager.getInstance().getEnabledSubtypes();
        if (enabled.size() < 2) {
            return;
        }
        int current = enabled.indexOf(SubtypeManager.getInstance().getCurrentSubtype());
        SubtypeManager.getInstance().setCurrentSubtype(enabled.get((current + 1) % enabled.size()));
        updateSubtype();
    }
}
