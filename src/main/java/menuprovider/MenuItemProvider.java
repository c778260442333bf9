/*
 * Builds the keyboard menu's three items in this order: themes, clipboard and cool fonts. The
 * themes item opens a ThemePop inside the pop container given at construction; the other two ask
 * FunLayoutSizes to show their board, passing null as the second argument.
 */
package menuprovider;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

import board.BoardType;
import com.bralerix.menu.view.pop.PopViewGroup;
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import layout.FunLayoutSizes;
import menuitem.MenuItem;
import themepop.ThemePop;

/**
 * The keyboard menu's items: themes open their panel in the menu's pop container; the clipboard
 * and cool fonts open their boards in place of the menu.
 */
public class MenuItemProvider {

    private final PopViewGroup popContainer;

    public MenuItemProvider(ViewGroup popContainer) {
        // The container must be a PopViewGroup, or the cast throws ClassCastException at
        // construction.
        this.popContainer = (PopViewGroup) popContainer;
    }

    public ArrayList<MenuItem> getMenuItems(Context context) {
        ArrayList<MenuItem> items = new ArrayList<>();
        // Read once and used both as the cell's text and as the title of the theme pop.
        String themes = context.getString(R.string.menu_theme);
        items.add(new MenuItem(themes, R.drawable.ic_menu_theme,
                item -> new ThemePop().attach(context, popContainer, R.id.tab_animation_container, themes)));
        items.add(new MenuItem(context.getString(R.string.clip_board), R.drawable.ic_menu_clipboard,
                item -> FunLayoutSizes.showBoard(BoardType.BOARD_CLIPBOARD, null)));
        items.add(new MenuItem(context.getString(R.string.menu_cool_font), R.drawable.ic_menu_cool_font,
                item -> FunLayoutSizes.showBoard(BoardType.BOARD_ZALLERIO, null)));
        return items;
    }
}
