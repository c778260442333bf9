/*
 * Builds the input board as a RelativeLayout with the suggestion strip on top and the key view
 * directly below it, then loads the keys for the keyboard state that ImeEnvironment reports.
 * refreshKeyboard is the one path that swaps the key layout. It does nothing until onCreateView
 * has made the key view, and it skips a reload of the state already shown unless forced. After
 * each load it posts KEYBOARD_REFRESH on the default EventBus. Both getters return null until
 * onCreateView has run.
 */
package inputboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.LocaleManager;
import com.bralerix.inputmethod.keyboard.Keyboard;
import com.bralerix.inputmethod.keyboard.ui.view.function.FunctionStripView;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import org.greenrobot.eventbus.EventBus;

import ei.ImeEnvironment;
import event.EventMessage;
import layout.FunLayoutSizes;
import yi.UiModule;

/**
 * The input board: the strip above the keys (FunctionStripView) and the KeyboardView with the key
 * layout of the current language.
 */
public class InputModule extends UiModule {

    private KeyboardView keyboardView;
    private FunctionStripView suggestionStrip;

    @Override
    protected View onCreateView(Context context, ViewGroup parent) {
        RelativeLayout board = new RelativeLayout(context);
        suggestionStrip = new FunctionStripView(context, null);
        // The id is what the BELOW rule on the key view anchors to, so without it the keys would
        // not sit under the strip.
        suggestionStrip.setId(R.id.function_strip);
        // The strip's height is the fixed strip height from FunLayoutSizes, while the keys below
        // wrap their content.
        board.addView(suggestionStrip, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, FunLayoutSizes.getFunLayoutHeight()));
        keyboardView = new KeyboardView(context, null);
        RelativeLayout.LayoutParams keysParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        keysParams.addRule(RelativeLayout.BELOW, R.id.function_strip);
        board.addView(keyboardView, keysParams);
        // Runs after the key view is added, because refreshKeyboard returns early while
        // keyboardView is null; force makes the load happen whatever the view holds.
        refreshKeyboard(ImeEnvironment.getInstance().getKeyboardState(), true);
        return board;
    }

    public FunctionStripView getSuggestionStrip() {
        return suggestionStrip;
    }

    public KeyboardView getKeyboardView() {
        return keyboardView;
    }

    /**
     * Loads the layout of the current language in the given state (letters, shifted, symbols) and
     * tells the strip (KEYBOARD_REFRESH with the editor). Without force the keyboard is kept when
     * it already shows that state.
     */
    public void refreshKeyboard(int state, boolean force) {
        // Calls made before onCreateView are dropped, and no event is posted.
        if (keyboardView == null) {
            return;
        }
        Keyboard current = keyboardView.getKeyboard();
        // For example, if the shown keyboard's elementId already equals state and force is false,
        // nothing is reloaded and no KEYBOARD_REFRESH is sent.
        if (!force && current != null && current.id.elementId == state) {
            return;
        }
        String language = LocaleManager.getInstance().getCurrentLocale().getLanguage();
        keyboardView.setKeyboard(Keyboard.load(keyboardView.getContext(), language, state,
                FunLayoutSizes.getKeyboardWidth(), FunLayoutSizes.getKeyboardHeight()));
        LatinIME ime = LatinIME.getInstance();
        // The event carries the current editor, or null when there is no LatinIME instance.
        EventBus.getDefault().post(new EventMessage(EventMessage.EventType.KEYBOARD_REFRESH,
                ime == null ? null : ime.getCurrentInputEditorInfo()));
    }
}
