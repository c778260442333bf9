/*
 * Draws a diagonal, translucent white gradient over the normal button and slides it sideways while
 * a ValueAnimator runs. The shader is rebuilt on each size change. On every animator frame the
 * view redraws, and onDraw shifts the shader by the animated fraction of the width. Nothing sweeps
 * until startAnimation is called, and detaching the view cancels the sweep.
 */
package com.bralerix.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button that a light band sweeps across, repeatCount more times after the first pass
 * (-1: without end).
 */
public class FlashButton extends AppCompatButton {

    private final Paint flashPaint = new Paint();
    private final Matrix flashMatrix = new Matrix();
    /**
     * The value is the band's offset in widths: at -1 the band lies wholly off the left edge, and
     * at 1 wholly past the right.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(-1f, 1f);

    public FlashButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator.setDuration(1500);
        // Each frame invalidates the view, so onDraw repaints the band at its new offset.
        animator.addUpdateListener(a -> invalidate());
    }

    public void setRepeatCount(int count) {
        animator.setRepeatCount(count);
    }

    public void startAnimation() {
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient runs from the origin to (w/3, h), and CLAMP extends its transparent end
        // colours, so only the band shows; a 300 px wide button gets a band about 100 px wide.
        flashPaint.setShader(new LinearGradient(0, 0, w / 3f, h,
                new int[]{0x00ffffff, 0x80ffffff, 0x00ffffff}, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shader is null until the first size change, so drawing waits until the view has a
        // laid-out size.
        if (animator.isRunning() && flashPaint.getShader() != null) {
            flashMatrix.setTranslate((Float) animator.getAnimatedValue() * getWidth(), 0);
            flashPaint.getShader().setLocalMatrix(flashMatrix);
            canvas.drawRect(0, 0, getWidth(), getHeight(), flashPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the frame callbacks for a view that is no longer shown.
        animator.cancel();
        super.onDetachedFromWindow();
    }
}
