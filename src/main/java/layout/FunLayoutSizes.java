package layout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.LocaleManager;
import com.bralerix.application.AppContextHolder;
import com.bralerix.inputmethod.keyboard.Keyboard;
import com.bralerix.inputmethod.keyboard.ui.view.function.FunctionStripView;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.InputRootView;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView;

import action.ActionHandler;
import inputboard.InputModule;
import board.BoardType;
import controller.InputController;
import hi.BoardController;
import launch.FunLaunchExtras;
import inpututils.InputTypeUtils;
import java.util.Locale;
import settings.SearchHistoryStore;
import util.system.DensityUtils;
import xi.ModuleUnit;
import yi.UiModule;

/**
 * The keyboard window's boards and sizes, for the views and modules that need them: which board
 * shows, the containers of the InputRootView, and the heights and widths of its parts.
 */
public class FunLayoutSizes {

    /** A box above the keys that stays touchable (none while empty). */
    private static final Rect touchCorrectionRect = new Rect();
    private static int keyboardMode;

    private static InputController root() {
        LatinIME ime = LatinIME.getInstance();
        return ime == null ? null : ime.getRootModule();
    }

    private static InputRootView rootView() {
        InputController root = root();
        return root == null ? null : root.getInputRootView();
    }

    public static Context getImeContext() {
        LatinIME ime = LatinIME.getInstance();
        return ime != null ? ime : AppContextHolder.getInstance().getContext();
    }

    public static BoardController getCurrentBoard() {
        InputController root = root();
        return root == null ? null : root.getBoard();
    }

    /** A context over the keyboard's that a board gives its own theme, to inflate its views with. */
    public static Context getThemeContext() {
        return new ContextThemeWrapper(getImeContext(), 0);
    }

    /** The module of that board type, in the layer that shows it. */
    public static UiModule getModule(BoardType type) {
        BoardController board = getCurrentBoard();
        return board == null ? null : board.getModule(type);
    }

    public static KeyboardView getKeyboardView() {
        UiModule module = getModule(BoardType.BOARD_INPUT);
        return module instanceof InputModule ? ((InputModule) module).getKeyboardView() : null;
    }

    public static boolean isInputBoardShown() {
        BoardController board = getCurrentBoard();
        return board != null && board.getCurrentType() == BoardType.BOARD_INPUT;
    }

    /** Opens that module in the secondary layer, over the board. */
    public static void showModule(BoardType type) {
        InputController root = root();
        if (root != null && root.getModuleUnit(UiModule.Layer.SECONDARY) != null) {
            root.getModuleUnit(UiModule.Layer.SECONDARY).open(type);
        }
    }

    public static void closeModule(BoardType type) {
        InputController root = root();
        ModuleUnit secondary = root == null ? null : root.getModuleUnit(UiModule.Layer.SECONDARY);
        if (secondary != null && secondary.getCurrentType() == type) {
            secondary.close();
        }
    }

    public static boolean hasSecondaryModule() {
        InputController root = root();
        ModuleUnit secondary = root == null ? null : root.getModuleUnit(UiModule.Layer.SECONDARY);
        return secondary != null && secondary.getModule() != null;
    }

    /** Hides that board wherever it shows: the keys come back in its place. */
    public static void hideBoard(BoardType type) {
        closeModule(type);
        BoardController board = getCurrentBoard();
        if (board != null && board.getCurrentType() == type && type != BoardType.BOARD_INPUT) {
            board.open(BoardType.BOARD_INPUT);
        }
    }

    /** Puts that board in place of the keys, to show when the keyboard comes back. */
    public static void setBoardType(BoardType type) {
        BoardController board = getCurrentBoard();
        if (board != null) {
            board.open(type);
        }
    }

    public static void closeBoard(BoardType type) {
        hideBoard(type);
    }

    /** The board that shows, when it handles the number and action keys itself. */
    public static ActionHandler getActionHandler() {
        BoardController board = getCurrentBoard();
        UiModule module = board == null ? null : board.getModule();
        return module instanceof ActionHandler ? (ActionHandler) module : null;
    }

    public static void setKeyboardMode(int mode) {
        keyboardMode = mode;
    }

    public static boolean isCurrentLanguage(String language) {
        return LocaleManager.getInstance().getCurrentLocale().getLanguage().equals(language);
    }

    public static View getInputView() {
        return rootView();
    }

    public static RelativeLayout getKeyboardContainer() {
        InputRootView view = rootView();
        return view == null ? null : view.getKeyboardContainer();
    }

    /** The part of the window that holds the keys and the strip above them. */
    public static View getBottomContainer() {
        return getKeyboardContainer();
    }

    public static RelativeLayout getBodyContainer() {
        return getKeyboardContainer();
    }

    public static int getTopOffset() {
        RelativeLayout container = getKeyboardContainer();
        return container == null ? 0 : ((RelativeLayout.LayoutParams) container.getLayoutParams()).topMargin;
    }

    public static int getBottomOffset() {
        RelativeLayout container = getKeyboardContainer();
        return container == null ? 0 : ((RelativeLayout.LayoutParams) container.getLayoutParams()).bottomMargin;
    }

    public static Rect getTouchCorrectionRect() {
        return touchCorrectionRect;
    }

    /** The strip above the keys: 40dp. */
    public static int getFunLayoutHeight() {
        return DensityUtils.dp2px(getImeContext(), 40f);
    }

    /** A board in place of the keys is as tall as the keys. */
    public static int getBoardHeight() {
        return getKeyboardHeight();
    }

    /** The bar at the top of a board, as tall as the strip. */
    public static int getTopBarHeight() {
        return getFunLayoutHeight();
    }

    public static int getKeyboardHeight() {
        return SearchHistoryStore.getKeyboardHeight(getImeContext());
    }

    public static int getKeyboardWidth() {
        Context context = getImeContext();
        return SearchHistoryStore.getKeyboardWidth(context.getResources(), context);
    }

    /** The tallest the keyboard window gets: the keys at their largest plus the strip. */
    public static int getMaxHeight() {
        return SearchHistoryStore.getMaxKeyboardHeight(getImeContext()) + getFunLayoutHeight();
    }

    /** A toast over the keyboard, from the keyboard's context. */
    public static void showToast(String text, int duration) {
        Toast.makeText(getImeContext(), text, duration).show();
    }

    /** Opens that board in place of the keys; its intent's extras say what it shows. */
    public static void showBoard(BoardType type, Intent intent) {
        FunLaunchExtras.INSTANCE.setExtras(intent == null ? null : intent.getExtras());
        BoardController board = getCurrentBoard();
        if (board != null) {
            board.open(type);
        }
    }

    public static Keyboard getKeyboard() {
        KeyboardView view = getKeyboardView();
        return view == null ? null : view.getKeyboard();
    }

    public static FunctionStripView getFunctionStripView() {
        UiModule module = getModule(BoardType.BOARD_INPUT);
        return module instanceof InputModule ? ((InputModule) module).getSuggestionStrip() : null;
    }

    /** The strip's normal height. */
    public static int getStripHeight() {
        return getFunLayoutHeight();
    }

    /** The view that holds the strip and the keys below it. */
    public static View getStripView() {
        return getKeyboardContainer();
    }

    public static int getStripViewHeight(int stripHeight) {
        return stripHeight + getKeyboardHeight();
    }

    /** The strip has no entry row of its own above it. */
    public static View getEntryStrip() {
        return null;
    }

    public static int getEntryStripHeight() {
        return getFunLayoutHeight();
    }

    public static Locale getCurrentLocale() {
        return LocaleManager.getInstance().getCurrentLocale();
    }

    public static boolean isLanguage(String language) {
        return isCurrentLanguage(language);
    }

    /** The symbol keys show for a number or phone editor. */
    public static boolean isNumberBoard() {
        Keyboard keyboard = getKeyboard();
        EditorInfo editor = LatinIME.getInstance() == null ? null : LatinIME.getInstance().getCurrentInputEditorInfo();
        int inputClass = editor == null ? 0 : editor.inputType & InputType.TYPE_MASK_CLASS;
        return keyboard != null && keyboard.id.elementId == Keyboard.ELEMENT_SYMBOLS
                && (inputClass == InputType.TYPE_CLASS_NUMBER || inputClass == InputType.TYPE_CLASS_PHONE);
    }

    public static boolean isEmailBoard() {
        EditorInfo editor = LatinIME.getInstance() == null ? null : LatinIME.getInstance().getCurrentInputEditorInfo();
        return editor != null && InputTypeUtils.isEmailVariation(editor.inputType);
    }

    /** Whether that board is the one that shows. */
    public static boolean isEnabledFor(BoardType type) {
        BoardController board = getCurrentBoard();
        return board != null && board.getCurrentType() == type;
    }

    /** Clipboard items can be offered above the strip only where a module shows them. */
    public static boolean isClipboardAvailable() {
        return BoardType.EXTRA_CLIPBOARD.moduleName() != null;
    }

    private static ModuleUnit extras() {
        InputController root = root();
        return root == null ? null : root.getExtras();
    }

    public static boolean hasExtra(BoardType type) {
        ModuleUnit extras = extras();
        return extras != null && extras.getCurrentType() == type;
    }

    public static void removeExtra(BoardType type) {
        if (hasExtra(type)) {
            extras().close();
        }
    }

    /** Opens that module above the keyboard. */
    public static void launchExtra(BoardType type, Intent intent) {
        ModuleUnit extras = extras();
        if (extras != null) {
            extras.open(type);
        }
    }

    /** The module of that board type, wherever it shows. */
    public static UiModule getBoard(BoardType type) {
        return getModule(type);
    }

    /** Opens that board in place of the keys. */
    public static void openBoard(BoardType type) {
        BoardController board = getCurrentBoard();
        if (board != null) {
            board.open(type);
        }
    }

    /** Opens that board in place of the keys, or hides it when it is the one that shows. */
    public static void toggleBoard(BoardType type) {
        if (isEnabledFor(type)) {
            hideBoard(type);
        } else {
            openBoard(type);
        }
    }

    /** The fun panel takes the place of the strip and the keys: the keyboard container's size. */
    public static int getWidth() {
        return getKeyboardWidth();
    }

    public static int getHeight() {
        return getStripViewHeight(getStripHeight());
    }

    /** The part of the window that the panels show in. */
    public static View getContainerView() {
        return getKeyboardContainer();
    }

    /** The view whose left margin offsets what floats over the panels. */
    public static View getAnchorView() {
        return getKeyboardContainer();
    }

    /** Whether a panel shows over the keys (the secondary layer). */
    public static boolean isFunLayoutShowing() {
        return hasSecondaryModule();
    }
}
