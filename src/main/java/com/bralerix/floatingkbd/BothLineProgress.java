package com.bralerix.floatingkbd;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A line under the floating keyboard that fills from both ends to the middle; when it is full
 * its listener is told once.
 */
public class BothLineProgress extends View {

    /** Told when the line is full. */
    public interface OnBothLineProgressFinishListener {
        void onFinish();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;
    private OnBothLineProgressFinishListener listener;

    public BothLineProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setOnBothLineProgressFinishListener(OnBothLineProgressFinishListener listener) {
        this.listener = listener;
    }

    /** Fills the line over the given time. */
    public void start(long durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
            if (progress >= 1f && listener != null) {
                listener.onFinish();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = getWidth() / 2f * progress;
        canvas.drawRect(0, 0, half, getHeight(), paint);
        canvas.drawRect(getWidth() - half, 0, getWidth(), getHeight(), paint);
    }
}
