package clipboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bralerix.menu.view.pop.PopViewGroup;

/**
 * A sub-panel shown in a pop container: attached with a title, closed by the container's owner.
 * Its view carries the panel as its tag.
 */
public abstract class ClipboardHelper {

    private View view;

    protected abstract View onCreateView(Context context, ViewGroup parent);

    public void attach(Context context, PopViewGroup container, int animContainerId, String title) {
        view = onCreateView(context, container);
        view.setId(animContainerId);
        view.setTag(this);
        container.addView(view);
        container.onAttached(this, title);
    }

    public void detach(PopViewGroup container) {
        container.removeView(view);
    }

    public void close(ViewGroup container) {
        container.removeView(view);
        if (container instanceof PopViewGroup) {
            ((PopViewGroup) container).onClosed(this);
        }
    }
}
