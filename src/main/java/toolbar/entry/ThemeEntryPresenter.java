/*
 * Makes the toolbar flash entry. A click commits any word being composed, hides the suggestion
 * strip and calls FlashHelper, then after 400 ms posts a ClickFlash event and shows the
 * "lighting_suggest" pop. The delayed part runs whether or not an input board was found.
 */
package toolbar.entry;

import android.view.View;

import com.bralerix.inputmethod.keyboard.pop.flash.view.FlashPopEvent;
import com.bralerix.inputmethod.keyboard.ui.model.EntryModel;
import com.bralerix.inputmethod.keyboard.ui.view.common.ThemeButton;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import org.greenrobot.eventbus.EventBus;

import input.InputManager;

import layout.FunLayoutSizes;

import board.BoardType;

import helper.ImeSessionManager;

import helper.FlashHelper;

import inputboard.InputModule;

public class ThemeEntryPresenter extends EntryPresenter {

    private ThemeButton themeButton;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InputModule boardInput = (InputModule) FunLayoutSizes.getBoard(BoardType.BOARD_INPUT);
            // With no input board, the commit, the strip hiding and the FlashHelper call are all
            // skipped.
            if (boardInput != null) {
                // The typed word is read before composing is reset, so what the user typed is what
                // gets committed.
                String suggestionText = InputManager.getInstance().getComposer().getTypedWord();
                InputManager.getInstance().resetComposing();
                InputManager.getInstance().commitWord(suggestionText);
                boardInput.getSuggestionStrip().hide();

                resetSuggestions();
            }
            // The 400 ms delay comes after the strip is hidden, and the pop is shown only once the
            // delay has passed.
            aQuery.getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new FlashPopEvent(FlashPopEvent.Action.ClickFlash));
                    ImeSessionManager.getInstance().showPop("lighting_suggest");
                }
            }, 400);
        }
    };

    private void resetSuggestions() {
        FlashHelper.onFlashClick();
    }

    @Override
    public void showEntry(EntryModel entryModel) {
        // The view under this id has to be a ThemeButton, or the cast throws.
        themeButton = (ThemeButton) aQuery.find(R.id.entry_image_button).getView();
        aQuery.setOnClickListener(clickListener);
    }

    @Override
    protected void unBind() {

    }

}
