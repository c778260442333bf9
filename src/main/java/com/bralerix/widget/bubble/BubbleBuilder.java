/*
 * Collects the settings for one bubble and hands them to the BubbleLayout that created it when
 * show() is called. The settings are the content view, the anchor, the arrow size and color, the
 * offsets, the margin, the outline inset and radius, and the dismiss listener. The layout copies
 * each value through the getters once, during show(), so setters must be called before show() to
 * take effect. Each builder carries a random UUID string, which the layout passes to the
 * DismissListener on dismiss so a caller can tell which bubble closed.
 */
package com.bralerix.widget.bubble;

import android.view.View;

import java.util.UUID;

import pl.DismissListener;

public class BubbleBuilder {

    private BubbleLayout layout;
    private View contentView;
    private View anchor;
    private int arrowColor;
    private int arrowHeight;
    private int arrowWidth;
    private int offsetX;
    private int offsetY;
    private boolean arrowOnTop = true;
    private boolean dimBackground = true;
    private boolean outlineDisabled;
    private int shiftX;
    private int shiftY;
    private int margin;

    private DismissListener listener;
    /**
     * Random per builder; it is not stored in the layout until show() copies it, and it is
     * reported back through onDismiss.
     */
    public final String uuid;

    private int inset;
    private int radius;

    /**
     * Protected, so callers obtain builders through BubbleLayout.createBubble, which binds the
     * builder to that layout.
     */
    protected BubbleBuilder(BubbleLayout layout, View contentView) {
        this.layout = layout;
        this.contentView = contentView;

        uuid = UUID.randomUUID().toString();
    }

    /**
     * The layout reads the anchor's screen position here, so setAnchor must come first: a null
     * anchor throws a NullPointerException inside BubbleLayout.show.
     */
    public void show() {
        layout.show(this);
    }

    /**
     * 设置圆角区域相对anchor区域的内缩和圆角半径
     *
     * @param inset 内缩距离
     * @param radius 圆角半径
     */
    public void setInsetAndRadius(int inset,int radius) {
        this.inset = inset;
        this.radius = radius;
    }

    public View getAnchor() {
        return anchor;
    }

    public int getInset() {
        return inset;
    }

    public int getRadius() {
        return radius;
    }

    public int getArrowColor() {
        return arrowColor;
    }

    public int getArrowHeight() {
        return arrowHeight;
    }

    public int getArrowWidth() {
        return arrowWidth;
    }

    public View getContentView() {
        return contentView;
    }

    public DismissListener getListener() {
        return listener;
    }

    public int getShiftX() {
        return shiftX;
    }

    public int getShiftY() {
        return shiftY;
    }

    public int getMargin() {
        return margin;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public boolean isDimBackground() {
        return dimBackground;
    }

    public boolean isOutlineDisabled() {
        return outlineDisabled;
    }

    public boolean isArrowOnTop() {
        return arrowOnTop;
    }

    public void setDimBackground(boolean dimBackground) {
        this.dimBackground = dimBackground;
    }

    public void setAnchor(View anchor) {
        this.anchor = anchor;
    }

    public void setArrowColor(int arrowColor) {
        this.arrowColor = arrowColor;
    }

    /**
     * The layout halves the width with integer division to place the base corners, so an odd width
     * of 15 yields 7 pixels on each side of the tip.
     */
    public void setArrowSize(int arrowWidth, int arrowHeight) {
        this.arrowWidth = arrowWidth;
        this.arrowHeight = arrowHeight;
    }

    /**
     * Added to the anchor position only after the layout has chosen above or below, so offsets
     * move the arrow and content without changing that choice.
     */
    public void setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    /**
     * Gap kept from the layout's left or right edge when the content would otherwise overflow and
     * is clamped.
     */
    public void setMargin(int margin) {
        this.margin = margin;
    }
}
