/*
 * Keeps a list of previews and draws them all in onDraw, shifted by the offset last given to
 * updateOffset. updateOffset also forwards the origin and point to each preview, and each preview
 * is released when the view leaves its window.
 */
package com.bralerix.inputmethod.keyboard.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.inputmethod.latin.TimingStats;

import utils.Offsets;
import utils.Lists;

import preview.Preview;

import java.util.ArrayList;

/**
 * A view that is responsible for showing previews, drawing them translated by the stored offset.
 */
public final class PreviewPlacerView extends RelativeLayout {
    private final ArrayList<Preview> previews = Lists.create();

    private final int[] offset = Offsets.create();

    public PreviewPlacerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);  // Make this ViewGroup call onDraw().
    }

    public void addPreview(Preview preview) {
        previews.add(preview);
    }

    public void updateOffset(final int[] origin, final int x, final int y) {
        // Stores the origin for later draws; it takes effect at the next onDraw.
        Offsets.copy(offset, origin);
        for (final Preview p : previews) {
            p.update(origin, x, y);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (final Preview v : previews) {
            v.release();
        }
    }

    @Override
    public void onDraw(final Canvas canvas) {
        final long start = SystemClock.elapsedRealtime();
        super.onDraw(canvas);
        final int dx = Offsets.getX(offset);
        final int dy = Offsets.getY(offset);
        // The shift is undone after the loop, so anything drawn later uses the canvas's earlier
        // origin.
        canvas.translate(dx, dy);
        for (final Preview v : previews) {
            v.draw(canvas);
        }
        canvas.translate(-dx, -dy);
        // The recorded time covers super.onDraw and all preview draws.
        TimingStats.recordCommitTime(start);
    }

    /**
     * Uses a hardware layer for drawing when enabled.
     */
    public void setHardwareAcceleratedDrawingEnabled(final boolean enabled) {
        // Passing false leaves the current layer type unchanged.
        if (!enabled) return;
        Paint layerPaint = new Paint();
        // SRC_OVER composites the layer over what is beneath it.
        layerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        setLayerType(View.LAYER_TYPE_HARDWARE, layerPaint);
    }
}
