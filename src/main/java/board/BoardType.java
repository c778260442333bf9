package board;

/**
 * The boards and modules of the keyboard window, each named by the class that shows it (null
 * where no module class shows that board).
 */
public enum BoardType {
    BOARD_INPUT("inputboard.InputModule"),
    BOARD_EMOJI("app.board.FunModule"),
    BOARD_LANGUAGE("app.board.LanguageModule"),
    BOARD_MENU("app.menu.MenuModule"),
    BOARD_CLIPBOARD("app.board.ClipboardModule"),
    BOARD_MOJITOK_GROUP_DETAIL("app.board.StickerDetailModule"),
    BOARD_ZALLERIO("app.board.BoardZalleRioModule"),
    BOARD_OWN_FONT_EXTRA(null),
    EXTRA_CLIPBOARD(null),
    KEYBOARD_GUIDE(null),
    POPUP_POLICY(null);

    private final String moduleName;

    BoardType(String moduleName) {
        this.moduleName = moduleName;
    }

    public String moduleName() {
        return moduleName;
    }
}
