package app.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import board.BoardType;
import layout.FunLayoutSizes;
import yi.UiModule;

/**
 * The keyboard menu board (BoardType.BOARD_MENU): the popup menu controller's view in place of the
 * keys; its dismiss button brings the keys back.
 */
public class MenuModule extends UiModule {

    private final PopupMenuController controller = new PopupMenuController();

    @Override
    protected View onCreateView(Context context, ViewGroup parent) {
        controller.setListener(new PopupMenuController.MenuPopupListener() {
            @Override
            public void onBackClick() {
                FunLayoutSizes.hideBoard(BoardType.BOARD_MENU);
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onShow() {
            }
        });
        return controller.createView(FunLayoutSizes.getThemeContext(), parent);
    }

    @Override
    public void onShow() {
        controller.show();
    }

    @Override
    public void onHide() {
        controller.dismiss();
    }
}
