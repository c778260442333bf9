package popup;

import android.view.View;
import android.widget.PopupWindow;

/**
 * A window shown over the keyboard, anchored to one of its views.
 */
public abstract class Popup {

    private PopupWindow window;
    private Runnable onDismissCallback;

    /** The popup's window, made when it is first shown. */
    protected abstract PopupWindow createWindow(View anchor);

    public void setOnDismissCallback(Runnable callback) {
        onDismissCallback = callback;
    }

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    void show(View anchor) {
        if (window == null) {
            window = createWindow(anchor);
            window.setOnDismissListener(() -> {
                PopupManager.getInstance().remove(this);
                if (onDismissCallback != null) {
                    onDismissCallback.run();
                }
            });
        }
        window.showAtLocation(anchor, android.view.Gravity.NO_GRAVITY, 0, 0);
    }

    void dismiss() {
        if (isShowing()) {
            window.dismiss();
        }
    }
}
