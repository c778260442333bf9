package hi;

import android.view.ViewGroup;

import board.BoardType;
import xi.ModuleUnit;
import yi.UiModule;

/**
 * The board layer: the keys by default, or a board that replaces them for a while.
 */
public class BoardController extends ModuleUnit {

    public BoardController(ViewGroup container) {
        super(container, BoardType.BOARD_INPUT);
    }

    public void onRestartInput() {
        UiModule module = getModule();
        if (module != null) {
            module.onRestartInput();
        }
    }

    public void leaveCurrentModule() {
        resetToDefault();
    }
}
