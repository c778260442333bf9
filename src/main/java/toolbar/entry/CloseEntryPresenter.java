/*
 * Makes a toolbar button that closes the suggestion strip. The typed word is committed as it
 * stands, composing is cleared, and a "suggestion_close_click" event is logged.
 */
package toolbar.entry;

import android.view.View;

import com.bralerix.inputmethod.keyboard.ui.model.EntryModel;

import input.InputManager;

import layout.FunLayoutSizes;

import board.BoardType;

import analytics.Analytics;

import inputboard.InputModule;

/**
 * Entry Close Presenter
 */
public class CloseEntryPresenter extends EntryPresenter {

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InputModule boardInput = (InputModule) FunLayoutSizes.getBoard(BoardType.BOARD_INPUT);
            // With no input board, the click does nothing and nothing is logged.
            if (boardInput != null) {
                // The typed word is read before composing is reset, so the commit gets the text
                // that was on screen.
                String suggestionText = InputManager.getInstance().getComposer().getTypedWord();
                InputManager.getInstance().resetComposing();
                InputManager.getInstance().commitWord(suggestionText);
                InputManager.getInstance().resetComposing();
                boardInput.getSuggestionStrip().hide();
                logCloseClick();
            }
        }
    };

    private void logCloseClick() {
        final String eventName = "suggestion_close".concat("_").concat("click");
        Analytics.getInstance().logEvent(eventName, 2);
    }

    @Override
    public void showEntry(EntryModel entryModel) {
        aQuery.setOnClickListener(closeClickListener);
    }

}
