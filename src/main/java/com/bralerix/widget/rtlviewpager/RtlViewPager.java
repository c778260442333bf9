/*
 * Puts ViewPager's touch handling behind one flag: while mScroll is false, both methods return
 * false, so a swipe never starts a page drag.
 */
package com.bralerix.widget.rtlviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager whose swiping can be locked.
 */
public class RtlViewPager extends ViewPager {

    private boolean mScroll = true;

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        mScroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While locked, returning false here also leaves touches to the child views.
        return mScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScroll && super.onTouchEvent(ev);
    }
}
