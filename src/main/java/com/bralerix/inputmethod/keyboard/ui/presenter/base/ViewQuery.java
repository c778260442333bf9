package com.bralerix.inputmethod.keyboard.ui.presenter.base;

import android.view.View;
import android.widget.TextView;

/**
 * A presenter's handle on its view: the view itself, or one found in it by id.
 */
public class ViewQuery {

    private final View view;

    public ViewQuery(View view) {
        this.view = view;
    }

    /** A handle on the view with that id inside this one (holding null when there is none). */
    public ViewQuery id(int id) {
        return new ViewQuery(view == null ? null : view.findViewById(id));
    }

    public View getView() {
        return view;
    }

    public TextView getTextView() {
        return (TextView) view;
    }
}
