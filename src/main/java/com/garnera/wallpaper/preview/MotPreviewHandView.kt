/*
 * An image that follows the finger in screen coordinates, snaps back on release and passes every
 * event to touchBlocking. A MOVE adds the raw-coordinate change since the previous event to its
 * translation. UP and CANCEL set the translation to the corner of the rect captured at inflation.
 * Every event is consumed.
 */
package com.garnera.wallpaper.preview

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import config.DebugConfig

/**
 * 跟随触摸移动的手势图片, 触摸事件回调给 touchBlocking
 */
class MotPreviewHandView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    companion object {
        private const val TAG = "MotPreviewHandView"
    }

    /**
     * Last raw position, recorded on every action, so the first MOVE uses the change since the
     * DOWN.
     */
    private var downX: Float = 0.0f
    private var downY: Float = 0.0f

    private val initRect = Rect()

    override fun onFinishInflate() {
        super.onFinishInflate()

        // The rect is read once, at inflation, and is never updated afterwards.
        initRect.setEmpty()
        getGlobalVisibleRect(initRect)

        if (DebugConfig.DEV) {
            Log.i(TAG, "onFinishInflate: initRect: $initRect")
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val eventX = event.rawX
        val eventY = event.rawY

        if (DebugConfig.DEV) {
            Log.i(TAG, "onTouchEvent: event: $event")
        }

        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                // A DOWN at raw (100, 200) followed by a MOVE to (130, 190) adds (30, -10) to the
                // translation.
                translationX += (eventX - downX)
                translationY += (eventY - downY)
            }

            MotionEvent.ACTION_UP -> {
                // 松手时重置 translationX/translationY
                translationX = initRect.left.toFloat()
                translationY = initRect.top.toFloat()
            }
            
            MotionEvent.ACTION_CANCEL -> {
                // CANCEL resets the translation in the same way as UP.
                translationX = initRect.left.toFloat()
                translationY = initRect.top.toFloat()
            }
        }

        downX = eventX
        downY = eventY

        touchBlocking?.invoke(event)

        // Returning true keeps this view receiving the rest of the gesture.
        return true
    }

    /**
     * Called after the translation update, with the same event.
     */
    var touchBlocking: ((MotionEvent) -> Unit)? = null
}
