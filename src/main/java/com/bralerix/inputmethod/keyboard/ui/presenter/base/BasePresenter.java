package com.bralerix.inputmethod.keyboard.ui.presenter.base;

import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds a view to presenters: a host made with a view hands that view to each presenter added to
 * it, and passes init, bind, unbind and release on to them in the order they were added.
 */
public class BasePresenter {

    protected View view;
    protected ViewQuery aQuery;
    private final List<BasePresenter> children = new ArrayList<>();

    public BasePresenter() {
    }

    public BasePresenter(View view) {
        this.view = view;
        this.aQuery = new ViewQuery(view);
    }

    public BasePresenter add(BasePresenter presenter) {
        presenter.view = view;
        presenter.aQuery = aQuery;
        children.add(presenter);
        return this;
    }

    public View getView() {
        return view;
    }

    public void init(AttributeSet attrs) {
        for (BasePresenter child : children) {
            child.init(attrs);
        }
    }

    public void bind(Object model) {
        for (BasePresenter child : children) {
            child.bind(model);
        }
    }

    public void unbind() {
        for (BasePresenter child : children) {
            child.unbind();
        }
        unBind();
    }

    /** What a presenter undoes when it is unbound. */
    protected void unBind() {
    }

    public void release() {
        for (BasePresenter child : children) {
            child.release();
        }
        unBind();
    }
}
