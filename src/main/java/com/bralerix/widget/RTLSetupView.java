/*
 * Draws a setup card: a white panel, an icon and a label, plus a demonstration gesture that is
 * mirrored for right-to-left layouts. In switch style a knob slides along a track with a hand
 * following it; otherwise a ring with a center dot and a scaling hand is drawn. Callers set the
 * icon, text, hand bitmap and style, then call reloadResources to decode the icon and compute
 * positions, then playAnimation. Both post their work, so it runs in call order on the UI thread.
 * The ValueAnimator updates animPos, which every draw reads.
 */
package com.bralerix.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import util.system.DensityUtils;

/**
 * Setup switch view, supports RTL/LTR
 */
public class RTLSetupView extends View {

    private float progress;
    private int textSize = DensityUtils.dp2px(getContext(), 16.0F);
    private final int imageSize = DensityUtils.dp2px(getContext(), 28.0F);
    private final int imageMargin = DensityUtils.dp2px(getContext(), 9.0F);
    private final int textMargin = DensityUtils.dp2px(getContext(), 9.0F);

    private final int trackOffset = DensityUtils.dp2px(getContext(), 21.0F);
    private final int trackWidth = DensityUtils.dp2px(getContext(), 32.0F);
    private final int trackHeight = DensityUtils.dp2px(getContext(), 14.0F);
    private final int knobRadius = DensityUtils.dp2px(getContext(), 10.0F);
    private final int padding = DensityUtils.dp2px(getContext(), 12.0F);

    private final int handSize = DensityUtils.dp2px(getContext(), 44.0F);
    private final int circleOffset = DensityUtils.dp2px(getContext(), 21.0F);
    private final int circleSize = DensityUtils.dp2px(getContext(), 16.0F);
    private final int dotSize = DensityUtils.dp2px(getContext(), 10.0F);

    private int iconRes;
    private String text;
    private boolean rtl;
    /**
     * Set while an animator runs, so that repeated playAnimation calls do not start a second one;
     * cleared on end and by loadResources.
     */
    private boolean animating;
    private Bitmap iconBitmap;
    private Bitmap handBitmap;
    private Rect imageRect;

    private TextPaint textPaint;
    private float textY;
    private float textX;

    /**
     * In switch style this is the knob's x in pixels. In the other style it runs between 100 and
     * 85, and drawHand divides it by 100 for the hand scale.
     */
    private int animPos;
    private int animStart;
    private int animEnd;
    private int animRange = 0;

    public RTLSetupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RTLSetupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Plays animStart to animEnd and back, six passes in all (repeat count 5, REVERSE), 900 ms
     * each after a 300 ms delay, redrawing every frame.
     */
    private void runSlideAnimation() {
        if (animating) {
            return;
        }
        animating = true;
        // Because onDraw skips the switch parts while animPos is 0, any redraw during the start
        // delay shows no track, knob or hand.
        animPos = 0;
        ValueAnimator animator = ValueAnimator.ofInt(animStart, animEnd);
        animator.setDuration(900);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(5);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animPos = (int) animation.getAnimatedValue();
                int p;
                if (rtl) {
                    // In RTL switch style animEnd lies left of animStart, so distance and range
                    // are taken the other way round and both stay positive.
                    p = animStart - animPos;
                    animRange = animStart - animEnd;
                } else {
                    p = animPos - animStart;
                    animRange = animEnd - animStart;
                }
                // Example in LTR with ends 235 and 271: a frame at 262 gives 27/36 = 0.75 and
                // jumps to 271, a frame at 244 gives 0.25 and falls back to 235, and frames in
                // between keep the animated value.
                progress = p / (float) animRange;
                // snap the knob to either end once it is close enough
                if (progress >= 0.73) {
                    animPos = animEnd;
                } else if (progress <= 0.27) {
                    animPos = animStart;
                }
                invalidate();
            }
        });
        animator.setStartDelay(300);
        animator.start();
    }

    private boolean switchStyle = true;

    /**
     * The rect is computed on the first draw with a decoded icon and then reused, so it keeps the
     * height and direction seen at that time. It is vertically centered, imageMargin inside the
     * padding on the leading side.
     */
    private void drawImage(Canvas canvas) {
        if (iconBitmap == null) {
            return;
        }
        if (imageRect == null) {
            int top = (getMeasuredHeight() - imageSize) / 2;
            int left;
            int right;
            if (rtl) {
                right = getWidth() - padding - imageMargin;
                left = right - imageSize;
                right = left + imageSize;
            } else {
                left = padding + imageMargin;
                right = left + imageSize;
            }
            imageRect = new Rect(left, top, right, top + imageSize);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawBitmap(iconBitmap, null, imageRect, paint);
    }

    /**
     * Paint and position are fixed on the first draw with non-empty text; in RTL the right
     * alignment uses the width of that first string.
     */
    private void drawText(Canvas canvas) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (textPaint == null) {
            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(textSize);
            textPaint.setColor(Color.BLACK);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            Rect bounds = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), bounds);
            if (rtl) {
                textX = getWidth() - (padding + imageMargin + imageSize + textMargin) - bounds.width();
            } else {
                textX = padding + imageMargin + imageSize + textMargin;
            }
            int textH = bounds.height();
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // Centers the measured text height, then raises the baseline by the descent. For
            // example, with view height 100, text height 20 and descent 4, the baseline is 40 + 20
            // - 4 = 56.
            textY = (getHeight() - textH) / 2f + textH - metrics.descent;
        }
        canvas.drawText(text, textX, textY, textPaint);
    }

    /**
     * The ring's center lies padding + circleOffset + half circleSize from the right edge in LTR
     * and from the left edge in RTL.
     */
    private void drawIndicator(Canvas canvas) {
        float cx;
        float cy;
        int centerX = padding + circleOffset + circleSize / 2;
        if (!rtl) {
            cx = getWidth() - centerX;
        } else {
            cx = centerX;
        }
        cy = getHeight() / 2;
        Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(ContextCompat.getColor(getContext(), R.color.app_main_color));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DensityUtils.dp2px(getContext(), 2.0F));
        canvas.drawCircle(cx, cy, circleSize / 2, borderPaint);

        // animPos runs from 100 toward 85 here, so the filled dot shows only at 89 or below, for
        // example once the update listener snaps it to 85.
        if (animPos <= 89) {
            borderPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, dotSize / 2, borderPaint);
        }
    }

    /**
     * The hand's corner sits at the ring's center, so the bitmap extends down and to the right in
     * LTR, or down and to the left in RTL.
     */
    private void drawHand(Canvas canvas) {
        if (handBitmap == null) {
            return;
        }
        int left;
        int top;
        int centerX = padding + circleOffset + circleSize / 2;
        if (rtl) {
            left = centerX - handSize;
        } else {
            left = getWidth() - centerX;
        }
        top = getHeight() / 2;

        float progress = animPos / 100f;
        // Clamps the scale so values below 0.9 become 0.9 and values above 0.93 become 1. For
        // example, animPos 100 draws the full handSize, 85 draws 90% of it and 92 draws 92%.
        progress = progress < 0.9 ? 0.9f : progress > 0.93f ? 1f : progress;
        int size = (int) (handSize * (progress < 0.87 ? 0.87 : (double) progress));
        Rect rect = new Rect(left, top, left + size, top + size);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        canvas.drawBitmap(handBitmap, null, rect, paint);
    }

    /**
     * In RTL the hand is shifted left by its own width, so its right edge meets the knob center
     * instead of its left edge.
     */
    private void drawHandSlide(Canvas canvas) {
        if (handBitmap == null) {
            return;
        }
        int left = animPos - (rtl ? handSize : 0);
        int top = getHeight() / 2;
        Rect rect = new Rect(left, top, left + handSize, top + handSize);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        canvas.drawBitmap(handBitmap, null, rect, paint);
    }

    /**
     * Vertically centered rounded track set trackOffset inside the padding, on the right in LTR
     * and on the left in RTL.
     */
    private void drawTrack(Canvas canvas) {
        int left = rtl ? padding + trackOffset : getWidth() - padding - trackOffset - trackWidth;
        int right = left + trackWidth;
        int top = (getHeight() - trackHeight) / 2;
        int bottom = top + trackHeight;
        RectF trackRect = new RectF(left, top, right, bottom);
        canvas.drawRoundRect(trackRect, DensityUtils.dp2px(getContext(), 7.0F),
                DensityUtils.dp2px(getContext(), 6.0F),
                createTrackPaint(progress));
    }

    private void drawKnob(Canvas canvas) {
        int cx = animPos;
        int cy = getHeight() / 2;
        canvas.drawCircle(cx, cy, knobRadius, createKnobPaint(progress));
    }

    private void drawBackground(Canvas canvas) {
        Rect rect = new Rect(padding, padding, getWidth() - padding, getHeight() - padding);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rect, paint);
    }

    /**
     * In switch style the ends are knob centers one radius inside each end of the track. Example
     * in LTR with width 400, padding 36, trackOffset 63, trackWidth 96 and knobRadius 30: the
     * track spans 205 to 301, so the knob runs 235 to 271. Pixel values depend on getWidth, so
     * they are only meaningful after layout.
     */
    private void initPositions() {
        if (switchStyle) {
            if (rtl) {
                animStart = padding + trackOffset + trackWidth - knobRadius;
                animEnd = padding + trackOffset + knobRadius;
                animPos = animStart;
            } else {
                animStart = getWidth() - padding - trackOffset - trackWidth + knobRadius;
                animEnd = getWidth() - padding - trackOffset - knobRadius;
                animPos = animStart;
            }
        } else {
            animStart = 100;
            animEnd = 85;
            animPos = 100;
        }
    }

    /**
     * Decodes the icon, mirrors the hand bitmap in RTL, then recomputes the slide ends and
     * redraws.
     */
    private void loadResources() {
        iconBitmap = BitmapFactory.decodeResource(getResources(), iconRes);
        animating = false;
        if (rtl && handBitmap != null) {
            Matrix matrix = new Matrix();
            matrix.setScale(-1, 1);
            final int w = handBitmap.getWidth();
            final int h = handBitmap.getHeight();
            handBitmap = Bitmap.createBitmap(handBitmap, 0, 0, w, h, matrix, true);
        }
        initPositions();
        invalidate();
    }

    private Paint createTrackPaint(float progress) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#FFBADEDE"));
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    private Paint createKnobPaint(float progress) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.app_main_color));
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    public RTLSetupView setIconRes(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public RTLSetupView setText(String text) {
        this.text = text;
        return this;
    }

    public RTLSetupView setHandBitmap(Bitmap handBitmap) {
        this.handBitmap = handBitmap;
        return this;
    }

    /**
     * Posted behind earlier queued work, such as the load from reloadResources, which sets the
     * ends this animator uses.
     */
    public void playAnimation() {
        post(new Runnable() {
            @Override
            public void run() {
                runSlideAnimation();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawImage(canvas);
        drawText(canvas);
        if (switchStyle) {
            if (animPos == 0) {
                return;
            }
            drawTrack(canvas);
            drawKnob(canvas);
            drawHandSlide(canvas);
        } else {
            drawIndicator(canvas);
            drawHand(canvas);
        }
    }

    /**
     * rtl changes only here; the cached icon rect and text position keep whatever direction they
     * were first drawn with.
     */
    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        this.rtl = layoutDirection == LAYOUT_DIRECTION_RTL;
    }

    /**
     * Deferring loadResources to the message queue means the width it reads is the one current
     * when it runs, not at the call.
     */
    public void reloadResources(boolean rtl) {
        post(new Runnable() {
            @Override
            public void run() {
                loadResources();
            }
        });
    }

    /**
     * Must be set before the posted load runs, because initPositions uses it to choose between
     * pixel ends and the 100 to 85 values.
     */
    public RTLSetupView setSwitchStyle(boolean switchStyle) {
        this.switchStyle = switchStyle;
        return this;
    }
}
