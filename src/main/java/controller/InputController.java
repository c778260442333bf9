package controller;

import android.content.Context;
import android.view.LayoutInflater;

import com.bralerix.inputmethod.keyboard.ui.view.keyboard.InputRootView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import board.BoardType;
import hi.BoardController;
import popup.PopupManager;
import wi.ImeModule;
import xi.ModuleUnit;
import yi.UiModule;

/**
 * The root module of the keyboard window: it makes the InputRootView, keeps its board layer
 * (the keys by default) and its secondary layer, and pauses the board while the window is hidden.
 */
public class InputController extends ImeModule {

    private InputRootView inputRootView;
    private BoardController board;
    private ModuleUnit secondary;
    private ModuleUnit extras;

    @Override
    public void onCreateInputView(Context context) {
        inputRootView = (InputRootView) LayoutInflater.from(context).inflate(R.layout.input_root_view, null);
        board = new BoardController(inputRootView.getKeyboardContainer());
        secondary = new ModuleUnit(inputRootView.getSecondaryContainer(), null);
        extras = new ModuleUnit(inputRootView.getExtraContainer(), null);
        board.open(BoardType.BOARD_INPUT);
    }

    @Override
    public void onWindowShown() {
        if (inputRootView != null) {
            inputRootView.resumeBoard();
        }
    }

    @Override
    public void onWindowHidden() {
        if (inputRootView != null) {
            inputRootView.pauseBoard();
        }
    }

    public InputRootView getInputRootView() {
        return inputRootView;
    }

    public BoardController getBoard() {
        return board;
    }

    /** The modules shown above the keyboard (extras). */
    public ModuleUnit getExtras() {
        return extras;
    }

    public ModuleUnit getModuleUnit(UiModule.Layer layer) {
        return layer == UiModule.Layer.BOARD ? board : secondary;
    }

    /**
     * Back closes the secondary layer first; then a board module that handles back itself does;
     * else a board that stands in for the keys closes.
     */
    public boolean handleBack() {
        if (secondary != null && secondary.getModule() != null) {
            secondary.close();
            return true;
        }
        if (board != null && board.getModule() instanceof modules.BoardModule
                && ((modules.BoardModule) board.getModule()).onBackPressed()) {
            return true;
        }
        if (board != null && board.getCurrentType() != BoardType.BOARD_INPUT) {
            board.open(BoardType.BOARD_INPUT);
            return true;
        }
        return false;
    }

    /** The window was hidden: the next show starts on the keys, with no layer or popup open. */
    public void reset() {
        closePopups();
        if (secondary != null) {
            secondary.close();
        }
        if (board != null && board.getCurrentType() != BoardType.BOARD_INPUT) {
            board.open(BoardType.BOARD_INPUT);
        }
    }

    public void closePopups() {
        PopupManager.getInstance().dismiss();
    }
}
