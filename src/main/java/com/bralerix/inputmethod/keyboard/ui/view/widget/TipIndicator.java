/*
 * Draws a row of rounded white marks, one per item, where item i owns a slot two bar heights wide
 * starting at 2 * i * barHeight, and barHeight is the view's height. A list of segments keeps each
 * mark's left edge and width. updateSegments fills or reshapes that list from currentItem and a
 * 0–100 progress value, and onDraw paints each entry as a pill. The posted reset in init lays out
 * item 0 as a full-slot pill and the other items as dots.
 */
package com.bralerix.inputmethod.keyboard.ui.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class TipIndicator extends View {

    /**
     * Index i holds item i, because updateSegments walks the indices in order and appends only
     * where an index is missing.
     */
    private List<TipSegment> segments;
    /**
     * Zero until onMeasure or the posted reset in init sets it.
     */
    private int barHeight = 0;
    private int color = Color.WHITE;
    private int currentItem = 0;
    private int itemCount = 10;
    private ValueAnimator animator;

    public TipIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TipIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    // Lays out the segments; the two segments around the current item are stretched by percent,
    // missing segments are created and the others keep their position.
    private void updateSegments(boolean direction, int percent) {
        // Moving forward, the previous item's mark stays left-aligned and shrinks from 2 to 1 bar
        // heights as percent goes from 0 to 100. The current item's mark keeps its right end at
        // its slot end and grows leftward from 1 to 2 bar heights.
        if (direction) {
            for (int i = 0; i < itemCount; i++) {
                TipSegment segment = i < segments.size() ? segments.get(i) : null;
                if (i == currentItem - 1) {
                    float left = i * barHeight * 2;
                    float width = barHeight + barHeight  * (100 - percent) / 100f;
                    if (segment ==  null) {
                        segments.add(new TipSegment(left, width));
                    } else {
                        segment.update(left, width);
                    }
                } else if (i == currentItem) {
                    // With barHeight 8, i 2 and percent 50, this gives 12, and the next line gives
                    // 48 - 12 = 36. The TipSegment call below takes 36 as the segment's left and
                    // 12 as its width, so the mark spans 36 to 48, which ends at the end of slot
                    // 2.
                    float left = barHeight + (percent / 100f) * barHeight;
                    float width = 2 * i * barHeight + 2 * barHeight - left;
                    if (segment ==  null) {
                        segments.add(new TipSegment(width, left));
                    } else {
                        segment.update(width, left);
                    }
                } else if (i < currentItem - 1) {
                    if (segment ==  null) {
                        segments.add(new TipSegment(i * barHeight * 2, barHeight));
                    }
                } else if (i > currentItem) {
                    if (segment ==  null) {
                        // This places a dot in the right half of its slot: barHeight 8 and i 3
                        // give a dot from 56 to 64.
                        float left = 2 * i * barHeight + 2 * barHeight - barHeight;
                        segments.add(new TipSegment(left, barHeight));
                    }
                }
            }
        } else {
            // Moving backward, the roles swap. The current item's mark is left-aligned and grows
            // from 1 to 2 bar heights with percent, while the next item's mark stays right-aligned
            // and shrinks from 2 to 1.
            for (int i = 0; i < itemCount; i++) {
                TipSegment segment = i < segments.size() ? segments.get(i) : null;
                if (i == currentItem) {
                    float left = (percent / 100f) * barHeight + barHeight;
                    float width = i * barHeight * 2;
                    if(segment == null) {
                        segments.add(new TipSegment(width, left));
                    } else {
                        segment.update(width, left);
                    }
                } else if (i == currentItem + 1) {
                    float left = barHeight + ((100 - percent) / 100f) * barHeight;
                    float width = 2 * i * barHeight + 2 * barHeight - left;
                    if(segment == null) {
                        segments.add(new TipSegment(width, left));
                    } else {
                        segment.update(width, left);
                    }
                } else if (i < currentItem) {
                    if(segment == null) {
                        segments.add(new TipSegment(i * barHeight * 2, barHeight));
                    }
                } else if (i > currentItem + 1) {
                    if(segment == null) {
                        float left = 2 * i * barHeight + 2 * barHeight - barHeight;
                        segments.add(new TipSegment(left, barHeight));
                    }
                }
            }
        }
    }

    // Draws a rounded bar: two half circles joined by a rectangle.
    private void drawPill(Canvas canvas, Paint paint, float x, float width,  float height) {
        // When width equals height the two circles coincide and draw a dot. Width 16 with height 8
        // puts the circles at x+4 and x+12, with the rectangle between them.
        float radius = height / 2;
        canvas.drawCircle(x + radius, radius, radius, paint);
        canvas.drawCircle(x + width - radius,  radius, radius, paint);
        canvas.drawRect(x + radius, 0f, x + width - radius, height, paint);
    }

    private void init() {
        if (segments == null) {
            segments = new ArrayList<>();
        }

        if (animator == null) {
            animator = ValueAnimator.ofInt(0, 100);
            animator.setDuration(100);
            animator.setInterpolator(new AccelerateInterpolator());
        }

        // Runs later from the view's message queue. With currentItem 0 and percent 100, segment 0
        // gets left 0 and width 2 * barHeight, and each item i > 0 gets a dot at left 2 * i *
        // barHeight + barHeight.
        post(new Runnable() {
            @Override
            public void run() {
                barHeight = getMeasuredHeight();
                currentItem = 0;
                updateSegments(true, 100);
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (barHeight != 0 && segments != null && segments.size() != 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);

            for (TipSegment segment : segments) {
                drawPill(canvas, paint, segment.left, segment.width, barHeight);
            }
        }
    }

    /**
     * Size is forced regardless of parent specs: two bar heights per item wide, one bar height
     * tall; barHeight 8 with 10 items gives 160 x 8. Until barHeight is known it is the height the
     * layout gives.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (barHeight == 0) {
            barHeight = MeasureSpec.getSize(heightMeasureSpec);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(2 * itemCount * barHeight, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY));
    }

    /**
     * Horizontal extent of one mark in pixels; its height and vertical position come from
     * barHeight in onDraw.
     */
    private static class TipSegment {
        private float left;
        private float width;

        public TipSegment(float left, float width) {
            this.left = left;
            this.width = width;
        }

        public void update(float left, float width) {
            this.left = left;
            this.width = width;
        }

        @Override
        public String toString() {
            return "[left: " + left + ", width: " + width + "]";
        }
    }
}
