/*
 * Wraps a view that may be null. find returns a new wrapper even when nothing matches, so lookups
 * can be chained. The visibility, click and drawable setters do nothing on a null or unsuitable
 * view, while the typed getters and the child methods cast directly.
 */
package com.bralerix.inputmethod.keyboard.ui.presenter.base;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** A presenter's handle on its view, or on a view found in it by id. */
public class ViewQuery {

    private final View view;

    public ViewQuery(View view) {
        this.view = view;
    }

    public ViewQuery find(int id) {
        // An unknown id, or a wrapper that is already empty, yields a wrapper around null rather
        // than null.
        return new ViewQuery(view == null ? null : view.findViewById(id));
    }

    public View getView() {
        return view;
    }

    public TextView getTextView() {
        return (TextView) view;
    }

    public ImageView getImageView() {
        return (ImageView) view;
    }

    public void setImageDrawable(Drawable drawable) {
        // instanceof is also false for null, so a missing view is ignored here.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setVisibility(int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * This method and the next two require the view to be a non-null ViewGroup.
     */
    public void addViewAt(View child, int index) {
        ((ViewGroup) view).addView(child, index);
    }

    public void addView(View child) {
        ((ViewGroup) view).addView(child);
    }

    public void removeView(View child) {
        ((ViewGroup) view).removeView(child);
    }

    /**
     * Needs a non-null view.
     */
    public android.content.Context getContext() {
        return view.getContext();
    }
}
