/*
 * Switches one screen area between content, an empty or error message, and a loading animation.
 * After its children exist, the owner calls initViews, which finds the empty and progress
 * containers by id, moves the child with id contentContainer into a new full-size FrameLayout, and
 * hands each part's view to its LifeCycleListener. The setContentVisible, setEmptyVisible and
 * setProgressVisible methods then toggle each part and report show or hide to that part's
 * listener; listeners set after initViews miss onViewReady.
 */
package com.bralerix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.bralerix.application.AppContextHolder;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import util.system.DeviceUtils;

public class EmptyLayout extends FrameLayout {

    private LinearLayout emptyContainer;
    private TextView emptyTitle;
    private ImageView emptyIcon;
    private LifeCycleListener contentLifeCycle;
    private LinearLayout progressContainer;
    private LifeCycleListener progressLifeCycle;
    private LifeCycleListener emptyLifeCycle;
    private LottieAnimationView progressAnimation;
    private FrameLayout contentContainer;

    public EmptyLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The new container is added as the last child, so it is drawn above the other children; the
     * loop then moves the first child with id contentContainer into it with its own params, and
     * the break ends the loop right after the removal.
     */
    private void wrapContentContainer() {
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        contentContainer = new FrameLayout(getContext());
        this.addView(contentContainer, containerParams);
        // The count includes the container just added.
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = this.getChildAt(i);
            int id = child.getId();
            if (id == R.id.contentContainer) {
                this.removeViewAt(i);
                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                contentContainer.addView(child, layoutParams);
                break;
            }
        }
        if (contentLifeCycle != null) {
            contentLifeCycle.onViewReady(contentContainer);
        }
    }

    /**
     * Without an emptyContainer child, title, icon and listener call are skipped; setEmptyVisible
     * needs the container to exist.
     */
    private void initEmptyView() {
        emptyContainer = findViewById(R.id.emptyContainer);
        if (emptyContainer != null) {
            emptyTitle = emptyContainer.findViewById(R.id.empty_title);
            emptyIcon = emptyContainer.findViewById(R.id.empty_icon);
            if (emptyLifeCycle != null) {
                emptyLifeCycle.onViewReady(emptyContainer);
            }
        }
    }

    private void initProgressView() {
        progressContainer = findViewById(R.id.progressContainer);
        if (progressContainer != null) {
            progressAnimation = progressContainer.findViewById(R.id.progress);
            if (progressLifeCycle != null) {
                progressLifeCycle.onViewReady(progressContainer);
            }
        }
    }

    public void setContentVisible(boolean visible) {
        // contentContainer is created in initViews, which must run first.
        contentContainer.setVisibility(visible ? VISIBLE : GONE);
        if (contentLifeCycle != null) {
            if (visible) {
                contentLifeCycle.onShow();
            } else {
                contentLifeCycle.onHide();
            }
        }
    }

    public void setEmptyVisible(boolean visible) {
        emptyContainer.setVisibility(visible ? VISIBLE : GONE);
        if (emptyLifeCycle != null) {
            if (visible) {
                emptyLifeCycle.onShow();
            } else {
                emptyLifeCycle.onHide();
            }
        }
        // The message follows the network state when shown: offline gives the internet error image
        // and text, otherwise the load-failure image and server error text, replacing text set
        // earlier by setEmptyText.
        if (null != emptyIcon && null != emptyTitle) {
            Context mContext = AppContextHolder.getInstance().getContext();
            if (!DeviceUtils.isNetworkConnected(mContext)) {
                emptyTitle.setText(mContext.getString(R.string.error_internet));
                emptyIcon.setImageResource(R.drawable.img_no_internet);
            } else {
                emptyIcon.setImageResource(R.drawable.img_loading_fail);
                emptyTitle.setText(mContext.getString(R.string.server_error_text));
            }
        }
    }

    public void setProgressVisible(boolean visible) {
        progressContainer.setVisibility(visible ? VISIBLE : GONE);
        if (progressAnimation != null) {
            // Starting only when not already animating keeps repeated calls from restarting it;
            // hiding cancels it.
            if (visible && !progressAnimation.isAnimating()) {
                progressAnimation.playAnimation();
            } else if (!visible) {
                progressAnimation.cancelAnimation();
            }
        }
        if (progressLifeCycle != null) {
            if (visible) {
                progressLifeCycle.onShow();
            } else {
                progressLifeCycle.onHide();
            }
        }
    }

    public void initViews() {
        // Meant to run once after the children and listeners are in place; each call adds another
        // content container.
        initEmptyView();
        initProgressView();
        wrapContentContainer();
    }

    /**
     * onViewReady gets the part's view during initViews; onShow and onHide follow each visibility
     * call for that part.
     */
    public interface LifeCycleListener {
        void onViewReady(View view);

        void onHide();

        void onShow();
    }

    public void setContentLifeCycle(LifeCycleListener contentLifeCycle) {
        this.contentLifeCycle = contentLifeCycle;
    }

    public void setEmptyLifeCycle(LifeCycleListener emptyLifeCycle) {
        this.emptyLifeCycle = emptyLifeCycle;
    }

    //设置消息
    public void setEmptyText(String text) {
        // Offline, the given text is dropped for the internet error message; a later
        // setEmptyVisible rewrites the title again.
        if (emptyTitle != null) {
            Context mContext = AppContextHolder.getInstance().getContext();
            if (!DeviceUtils.isNetworkConnected(mContext)) {
                emptyTitle.setText(mContext.getString(R.string.error_internet));
            } else {
                emptyTitle.setText(text);
            }

        }
    }

    public void setProgressLifeCycle(LifeCycleListener progressLifeCycle) {
        this.progressLifeCycle = progressLifeCycle;
    }
}
