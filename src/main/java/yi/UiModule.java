package yi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A board or panel of the keyboard window: it makes its view once and is told when it is
 * shown, hidden and when the editor restarts input.
 */
public abstract class UiModule {

    /** Where a module is shown: the board in place of the keys, or a secondary layer over it. */
    public enum Layer {
        BOARD,
        SECONDARY
    }

    private View view;

    protected abstract View onCreateView(Context context, ViewGroup parent);

    public View getView(Context context, ViewGroup parent) {
        if (view == null) {
            view = onCreateView(context, parent);
        }
        return view;
    }

    /** Drops the view: the next getView makes it again. */
    protected void releaseView() {
        view = null;
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onRestartInput() {
    }
}
