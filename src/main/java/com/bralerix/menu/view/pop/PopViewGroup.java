package com.bralerix.menu.view.pop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import clipboard.ClipboardHelper;

/**
 * The container that sub-panels open in; its listener switches the header between a titled
 * sub-panel and the content under it.
 */
public class PopViewGroup extends FrameLayout {

    public interface PopListener {
        void showTitled(ClipboardHelper child, String title);

        void showContent(ClipboardHelper child);
    }

    private PopListener popListener;

    public PopViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPopListener(PopListener popListener) {
        this.popListener = popListener;
    }

    public void onAttached(ClipboardHelper child, String title) {
        if (popListener != null) {
            popListener.showTitled(child, title);
        }
    }

    public void onClosed(ClipboardHelper child) {
        if (popListener != null) {
            popListener.showContent(child);
        }
    }
}
