package app.board;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.inputmethod.latin.LocaleManager;
import com.bralerix.inputmethod.keyboard.Keyboard;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView;

import ei.ImeEnvironment;
import layout.FunLayoutSizes;
import yi.UiModule;

/**
 * The input board: the KeyboardView with the key layout of the current language.
 */
public class InputBoardModule extends UiModule {

    private KeyboardView keyboardView;

    @Override
    protected View onCreateView(Context context, ViewGroup parent) {
        keyboardView = new KeyboardView(context, null);
        refreshKeyboard(ImeEnvironment.getInstance().getKeyboardState(), true);
        return keyboardView;
    }

    public KeyboardView getKeyboardView() {
        return keyboardView;
    }

    /**
     * Loads the layout of the current language in the given state (letters, shifted, symbols).
     * Without force the keyboard is kept when it already shows that state.
     */
    public void refreshKeyboard(int state, boolean force) {
        if (keyboardView == null) {
            return;
        }
        Keyboard current = keyboardView.getKeyboard();
        if (!force && current != null && current.id.elementId == state) {
            return;
        }
        String language = LocaleManager.getInstance().getCurrentLocale().getLanguage();
        keyboardView.setKeyboard(Keyboard.load(keyboardView.getContext(), language, state,
                FunLayoutSizes.getKeyboardWidth(), FunLayoutSizes.getKeyboardHeight()));
    }
}
