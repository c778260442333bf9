/*
 * Sets a click listener on its bound view that gives click feedback and then calls the supplied
 * listener; the bound data is ignored.
 */
package synezo;

import android.view.View;

import com.bralerix.inputmethod.keyboard.ui.presenter.base.BasePresenter;

import util.system.ClickFeedback;

public class ClickPresenter extends BasePresenter {

    private View.OnClickListener listener;

    public ClickPresenter(View.OnClickListener clickListener) {
        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickFeedback.perform(v);
                // A null listener still gets the feedback.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        };
    }

    @Override
    public void bind(Object data) {
        aQuery.getView().setOnClickListener(listener);
    }

    @Override
    protected void unBind() {
    }
}
