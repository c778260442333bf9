/*
 * LinearLayout that offers every touch event dispatched to it to one optional listener before
 * normal dispatch. A listener that returns true consumes the event, so neither the children nor
 * this layout's own handling receive it.
 */
package com.bralerix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class PreviewContainerLayout extends LinearLayout {
    public PreviewContainerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewContainerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null && touchListener.onTouch(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnTouchEventListener {
        boolean onTouch(MotionEvent event);
    }

    /**
     * Null until setOnDispatchTouchEventListener is called; while null, or when the listener
     * returns false, events take the usual path.
     */
    private OnTouchEventListener touchListener;

    public void setOnDispatchTouchEventListener(OnTouchEventListener touchEventListener) {
        this.touchListener = touchEventListener;
    }
}
