/*
 * A full-size overlay that shows one content view next to an anchor view, with a filled triangular
 * arrow pointing at the anchor, an optional dimmed backdrop and a rounded cut-out over the anchor.
 * show() copies a builder's settings and the anchor's screen coordinates and adds the content
 * view. The next onLayout converts those coordinates to layout-local ones once, picks whether the
 * content sits above or below the anchor, and computes the content rectangle. dispatchDraw then
 * clips out the cut-out, dims, draws the content and draws the arrow last. A touch-down that the
 * content does not consume dismisses the bubble and reports the builder's uuid to its listener.
 */
package com.bralerix.widget.bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import pl.DismissListener;

public class BubbleLayout extends FrameLayout {

    private View contentView;
    private DismissListener listener;
    private String uuid;

    /**
     * Filled once per show in onLayout and reused on every later layout pass.
     */
    private Rect contentRect = new Rect();
    /**
     * Holds screen coordinates after show() and layout-local coordinates after the first onLayout.
     */
    private Rect anchorRect;
    private int anchorCenterX;
    /**
     * Top edge of the anchor; after the first layout pass it is local and includes offsetY, so the
     * arrow is drawn from it.
     */
    private int anchorY;
    boolean arrowOnTop = true;

    private Path bubblePath;
    private int arrowColor;
    private int arrowHeight;
    private int arrowWidth;
    private int offsetX;
    private int offsetY;
    private boolean outlineDisabled;
    private boolean dimBackground;
    /**
     * Guards the one-time coordinate conversion; without it every layout pass would subtract the
     * layout's screen position again and drift the bubble upward.
     */
    private boolean positioned;
    private int margin;
    private int shiftX;
    private int shiftY;

    public BubbleLayout(Context context) {
        super(context);
        setClickable(true);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public BubbleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
    }

    public BubbleBuilder createBubble(View contentView) {
        return new BubbleBuilder(this, contentView);
    }

    /**
     * removeAllViews means only one bubble is shown at a time; a bubble replaced this way does not
     * trigger its listener.
     */
    public void show(BubbleBuilder builder) {
        removeAllViews();
        setVisibility(VISIBLE);

        // 内容部分
        this.contentView = builder.getContentView();
        // 气泡和内容部分信息初始化
        View anchor = builder.getAnchor();
        int[] location = new int[2];
        // Screen coordinates, while drawing uses local ones, which is why onLayout later subtracts
        // this view's own screen position.
        anchor.getLocationOnScreen(location);
        this.anchorCenterX = location[0] + anchor.getWidth() / 2;
        this.anchorY = location[1];
        this.outlineDisabled = builder.isOutlineDisabled();
        this.dimBackground = builder.isDimBackground();
        this.arrowWidth = builder.getArrowWidth();
        this.arrowHeight = builder.getArrowHeight();
        this.arrowColor = builder.getArrowColor();
        this.offsetX = builder.getOffsetX();
        this.offsetY = builder.getOffsetY();
        this.arrowOnTop = builder.isArrowOnTop();
        // 基于anchor位置的区域
        this.anchorRect = new Rect(location[0], location[1],
                location[0] + anchor.getWidth(), location[1] + anchor.getHeight());

        bubblePath = new Path();

        if (!outlineDisabled) {
            final RectF inner = new RectF(anchorRect.left + builder.getInset(),
                    anchorRect.top + builder.getInset(), anchorRect.right - builder.getInset(),
                    anchorRect.bottom - builder.getInset());
            // The path is also in screen coordinates and is shifted only vertically in onLayout.
            bubblePath.addRoundRect(inner, builder.getRadius(), builder.getRadius(), Path.Direction.CCW);
        }
        this.listener = builder.getListener();
        this.uuid = builder.uuid;
        this.margin = builder.getMargin();
        this.shiftX = builder.getShiftX();
        this.shiftY = builder.getShiftY();
        // Forces onLayout to redo positioning for the new anchor; adding the child below requests
        // that layout pass.
        positioned = false;
        addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * With the child removed, isShowing() returns false; the listener receives the uuid of the
     * most recently shown builder.
     */
    public void dismiss() {
        setVisibility(GONE);
        removeAllViews();
        if (listener != null) {
            listener.onDismiss(uuid);
        }
    }

    public boolean isShowing() {
        return getChildCount() > 0;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Nothing is drawn, not even the dim, while no bubble is shown.
        if (getChildCount() == 0) {
            return;
        }

        Region bubbleRegion = null;
        if (!outlineDisabled) {
            bubbleRegion = new Region();
            bubbleRegion.set(anchorRect);
            // Limiting the path to anchorRect gives the rounded region inside the anchor's bounds.
            bubbleRegion.setPath(bubblePath, bubbleRegion);
        }

        Rect allRect = new Rect(0, 0, getWidth(), getHeight());
        if (!outlineDisabled) {
            Region frameRegion = new Region();
            frameRegion.set(allRect);
            // Leaves everything except the rounded hole, so the dim, content and arrow never paint
            // over the anchor, which shows through.
            frameRegion.op(bubbleRegion, Region.Op.DIFFERENCE);
            canvas.clipPath(frameRegion.getBoundaryPath());
        }

        if (dimBackground) {
            // dim the background
            Paint outsidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            outsidePaint.setColor(Color.BLACK);
            // 90 of 255 gives a black overlay at roughly 35 percent opacity.
            outsidePaint.setAlpha(90);
            canvas.drawRect(allRect, outsidePaint);
        }
        // Children are drawn after the dim so the content itself stays undimmed.
        super.dispatchDraw(canvas);

        Path arrowPath = new Path();
        // draw arrow pointer
        Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arrowPaint.setStyle(Paint.Style.FILL);
        arrowPaint.setColor(arrowColor);
        // Above: the tip touches the anchor's top edge and the base sits arrowHeight higher; e.g.
        // center 200, anchorY 500, size 20x10 gives tip (200,500) and base (190,490) to (210,490).
        // Below: the tip touches the bottom edge.
        if (arrowOnTop) {
            arrowPath.moveTo(anchorCenterX, anchorY);
            arrowPath.lineTo(anchorCenterX - arrowWidth / 2, anchorY - arrowHeight);
            arrowPath.lineTo(anchorCenterX + arrowWidth / 2, anchorY - arrowHeight);
        }else {
            arrowPath.moveTo(anchorCenterX, anchorY + anchorRect.height());
            arrowPath.lineTo(anchorCenterX - arrowWidth / 2, anchorY + anchorRect.height() + arrowHeight);
            arrowPath.lineTo(anchorCenterX + arrowWidth / 2, anchorY + anchorRect.height() + arrowHeight);
        }
        canvas.drawPath(arrowPath, arrowPaint);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (getChildCount() == 0) {
            return;
        }

        // Vertical space the bubble needs on one side of the anchor.
        int arrowAndContentHeight = arrowHeight + contentView.getMeasuredHeight();
        int contentWidth = contentView.getMeasuredWidth();
        int[] location = new int[2];
        getLocationOnScreen(location);
        if (!positioned) {
            positioned = true;
            // E.g. anchor at screen y 600 with this layout starting at screen y 80 becomes local y
            // 520.
            anchorY -= location[1];
            bubblePath.offset(0, -location[1]);
            int w = anchorRect.width();
            int h = anchorRect.height();
            anchorRect.left = anchorCenterX - w / 2;
            anchorRect.top = anchorY;
            anchorRect.right = anchorCenterX + w / 2;
            anchorRect.bottom = h + anchorY;

            // Order matters: an anchor above the top forces below; overflowing the bottom forces
            // above; too little room above forces below; otherwise the builder's choice stays.
            // E.g. height 1000, anchorY 900, anchor 50, needed 110: 900+110+50 > 1000, so above.
            if (anchorY < 0) {
                arrowOnTop = false;
            } else if (anchorY + arrowAndContentHeight + anchorRect.height() > getMeasuredHeight()) {
                arrowOnTop = true;
            } else if (anchorY - arrowAndContentHeight < 0) {
                arrowOnTop = false;
            }
            anchorY += offsetY;
            anchorCenterX += offsetX;
            if (arrowOnTop) {
                // Content ends arrowHeight above the anchor so the arrow fills the gap.
                contentRect.top = anchorY - arrowAndContentHeight;
                contentRect.bottom = anchorY - arrowHeight;
            } else {
                contentRect.top = anchorY + anchorRect.height() + arrowHeight;
                contentRect.bottom = anchorY + anchorRect.height() + arrowAndContentHeight;
            }
            // 横向内容部分 矫正基于anchor
            if (anchorCenterX + contentWidth / 2 > getMeasuredWidth()) {
                // 如果超出右边边界, 就以右边边界减去margin作为边界
                contentRect.right = getMeasuredWidth() - margin;
                // E.g. width 1080, center 1000, content 300: 1000+150 exceeds 1080, so the content
                // is pinned at 1080 minus margin.
                contentRect.left = getMeasuredWidth() - contentWidth - margin;
            } else if (anchorCenterX - contentWidth / 2 < 0) {
                // 如果超出左边边界, 就以margin作为左边界
                contentRect.left = margin;
                contentRect.right = margin + contentWidth;
            } else {
                // Centered under the anchor, then moved by the shift values.
                contentRect.left = anchorCenterX - contentWidth / 2 + shiftX - shiftY;
                contentRect.right = anchorCenterX + contentWidth / 2 + shiftX - shiftY;
            }
            // 横向内容部分 再次矫正基于layout 防止由于上面的矫正导致在layout左侧或者右侧超出边界
            if (contentRect.left <= 0) {
                // Second pass catches content that still touches the left edge after the shift
                // values are applied.
                contentRect.left = margin;
                contentRect.right = margin + contentWidth;
            }
            if (contentRect.right >= getMeasuredWidth()) {
                contentRect.right = getMeasuredWidth() - margin;
                // If the content is wider than the room left, left falls back to margin; e.g.
                // width 300, content 320, margin 10 gives left 10, right 290.
                contentRect.left = getMeasuredWidth() - contentWidth - margin > 0 ? getMeasuredWidth() - contentWidth - margin : margin;
            }
        }
        // Runs on every pass, so later layouts keep the stored position.
        contentView.layout(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When not clickable, touches get FrameLayout's default handling and never dismiss.
        if (!isClickable()) {
            return super.onTouchEvent(event);
        }
        // Reached only for touches that the content view did not consume, so a tap anywhere else
        // on the overlay closes the bubble.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dismiss();
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        boolean intersectAnchor = anchorRect != null && anchorRect.contains(x, y);
        // A touch on the anchor is not consumed, so the parent may deliver it to views beneath the
        // overlay and the anchor can still react.
        return !intersectAnchor;
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
    }

}
