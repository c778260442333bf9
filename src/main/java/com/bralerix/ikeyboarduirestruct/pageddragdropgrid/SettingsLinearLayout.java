/*
 * A LinearLayout that takes near-vertical drags away from its children and then consumes every
 * touch itself. onInterceptTouchEvent stores the down point and intercepts a move once it is
 * mostly vertical. onTouchEvent only records the Y of down and of up or cancel, truncated to whole
 * numbers, and always returns true.
 */
package com.bralerix.ikeyboarduirestruct.pageddragdropgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class SettingsLinearLayout extends LinearLayout {
    private float downY = 0, upY = 0;
    private float downX = 0;

    public SettingsLinearLayout(Context context,AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SettingsLinearLayout(Context context,AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnViewTouchListener {
    }

    public void setOnViewTouchListener(OnViewTouchListener listener) {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int requestAction = ev.getAction();
        if (requestAction == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            downX = ev.getX();
        }
        if (requestAction == MotionEvent.ACTION_MOVE) {
            // 为了能否拦截子view的点击事件;判断滑动距离范围；以及x坐标的偏移量
            if (Math.abs(downX - ev.getX()) < 10.0f && Math.abs(downY - ev.getY()) > 15.0f) {
                return true;
            } else {
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int t = event.getAction();
        if (t == MotionEvent.ACTION_DOWN) {
            downY = (int) event.getY();
        }
        if (t == MotionEvent.ACTION_UP || t == MotionEvent.ACTION_CANCEL) {
            upY = (int) event.getY();
        }
        return true;
    }
}
