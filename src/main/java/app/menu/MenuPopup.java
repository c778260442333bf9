/*
 * Contract for a popup menu that builds its view, shows, dismisses, reports whether it is showing
 * and takes a listener.
 */
package app.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface MenuPopup {
    View createView(Context context,ViewGroup viewGroup);

    boolean isShowing();

    void setListener(PopupMenuController.MenuPopupListener listener);

    void dismiss();
    void show();
}
