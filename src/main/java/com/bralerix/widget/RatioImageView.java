package com.bralerix.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A square image view that tells its load callback its size once it has one, so an image can be
 * loaded at that size.
 */
public class RatioImageView extends AppCompatImageView {

    public interface ImageLoadCallback {
        void onSizeReady(RatioImageView view, int width, int height);
    }

    private ImageLoadCallback mImageLoadCallback;

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The callback runs at once when the size is known already, else when it is. */
    public void setImageLoadCallback(ImageLoadCallback callback) {
        mImageLoadCallback = callback;
        if (getWidth() > 0 && getHeight() > 0) {
            callback.onSizeReady(this, getWidth(), getHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mImageLoadCallback != null && w > 0 && h > 0) {
            mImageLoadCallback.onSizeReady(this, w, h);
        }
    }
}
