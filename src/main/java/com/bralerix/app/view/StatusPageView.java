/*
 * Overlays a centred spinner and a centred error message on a page. The view shows itself only
 * while at least one of the two is visible. Each setter changes one child, then update recomputes
 * the frame's own visibility, so callers never show or hide the view directly. A tap on the error
 * message calls the retry listener if one is set.
 */
package com.bralerix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A page's loading and error states over its content: a spinner while loading, a message that
 * retries on tap after an error; with neither it is gone.
 */
public class StatusPageView extends FrameLayout {

    private final ProgressBar loading;
    private final TextView error;
    private Function0<Unit> retryListener;

    public StatusPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loading = new ProgressBar(context);
        error = new TextView(context);
        error.setId(R.id.statusPageError);
        error.setText(R.string.status_page_error);
        error.setOnClickListener(v -> {
            if (retryListener != null) {
                retryListener.invoke();
            }
        });
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(error, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Both children start hidden, so a new view stays gone until loading or the error is
        // shown.
        setLoadingVisible(false);
        setErrorVisible(false);
    }

    public Function0<Unit> getRetryListener() {
        return retryListener;
    }

    public void setRetryListener(Function0<Unit> listener) {
        retryListener = listener;
    }

    public void setLoadingVisible(boolean visible) {
        loading.setVisibility(visible ? VISIBLE : GONE);
        update();
    }

    public void setErrorVisible(boolean visible) {
        error.setVisibility(visible ? VISIBLE : GONE);
        update();
    }

    private void update() {
        // Loading and error can be visible at once, stacked in the same centred spot.
        boolean any = loading.getVisibility() == VISIBLE || error.getVisibility() == VISIBLE;
        setVisibility(any ? VISIBLE : GONE);
    }
}
