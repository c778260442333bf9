/*
 * Relative layout whose measured size comes from FunLayoutSizes plus its own padding rather than
 * from its children. After each child draw pass it runs any tasks pending in FunTaskQueue.
 */
package com.bralerix.inputmethod.keyboard.ui.view.fun;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import stats.FunTaskQueue;

import layout.FunLayoutSizes;

public class FunContainerLayout extends RelativeLayout {

    public FunContainerLayout(Context context) {
        super(context);
        // Only the code-built instance is made clickable, so taps on its empty areas are consumed
        // here instead of reaching views behind it.
        setClickable(true);
    }

    public FunContainerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FunContainerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Runs after children are drawn, so queued work happens once per frame that redraws this
        // layout.
        FunTaskQueue.getInstance().runPending();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super still measures the children, but the result is overwritten; for example, width
        // 1080 with 10px left and right padding measures 1100.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = FunLayoutSizes.getWidth()+getPaddingLeft()+getPaddingRight();
        int h = FunLayoutSizes.getHeight()+getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(w, h);
    }

}
