/*
 * Caches one MenuView behind a weak reference and builds it on demand with items from a
 * MenuItemProvider. createView reuses the cached view unless it was collected, needRefresh is set,
 * or the item titles have changed. show and dismiss delegate to the cached view. createView must
 * run before show, because show reads menuRef directly.
 */
package app.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import menuitem.MenuItem;
import menuprovider.MenuItemProvider;

public class PopupMenuController implements MenuPopup{

    private MenuItemProvider popHelper;
    protected MenuPopupListener listener;//主菜单监听
    /**
     * Weak, so the controller by itself does not keep a detached menu alive.
     */
    protected WeakReference<MenuView> menuRef;
    protected boolean needRefresh = false;

    private MenuView createMenu(Context context, ViewGroup viewGroup) {

        final MenuView menuView = new MenuView(context, viewGroup);
        // The provider is bound to the first menu's pop container and reused for every later menu.
        if (popHelper == null) {
            popHelper = new MenuItemProvider(menuView.getPopContainer());
        }
        menuView.setMenuItems(popHelper.getMenuItems(context));
        menuView.setMenuListener(listener);
        menuRef = new WeakReference<>(menuView);
        return menuView;
    }


    @Override
    public boolean isShowing() {
        // The menu counts as showing only while the view still exists and is attached to a parent.
        if (menuRef == null) {
            return false;
        }
        MenuView menuView = menuRef.get();
        if (menuView != null && menuView.getParent() != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setListener(MenuPopupListener listener) {
        this.listener = listener;
    }

    @Override
    public View createView(Context context, ViewGroup viewGroup) {
        MenuView menuView = menuRef != null ? menuRef.get() : null;
        // Compares item titles to detect a changed menu; for example, titles A,B against A,C force
        // a rebuild.
        if (menuView != null && !needRefresh) {
            //列表项目是否发生变化，是则重新创建
            ArrayList<MenuItem> newItems = popHelper.getMenuItems(context);
            if (!isSameList(menuView.items, newItems)) {
                menuView = createMenu(context,viewGroup);
                needRefresh = false;
            }
        } else {
            menuView = createMenu(context,viewGroup);
            needRefresh = false;
        }
        return menuView;
    }

    @Override
    public void dismiss() {
       if(menuRef == null){
           return;
       }

       MenuView menuView = menuRef.get();
        if(menuView == null){
            return;
        }
        menuView.dismissMenu();

    }

    /**
     * Equal only if the sizes match and the titles match position by position, so order matters.
     */
    protected boolean isSameList(List<MenuItem> newItems, List<MenuItem> oldItems) {
        if (newItems.size() != oldItems.size()) {
            return false;
        }
        for (int i = 0; i < newItems.size(); i++) {
            String s1 = newItems.get(i).getTitle();
            String s2 = oldItems.get(i).getTitle();
            if (!s1.equals(s2)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void show() {
        MenuView menuView = menuRef.get();
        if (menuView != null) {
            menuView.showMenu();
        }
    }


    /**
     * 主菜单监听
     */
    public interface MenuPopupListener {
        void onBackClick();

        void onDismiss();

        void onShow();
    }

}
