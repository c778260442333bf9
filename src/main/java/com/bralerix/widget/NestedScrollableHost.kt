/*
 * Lets a scrollable first child share drags with the nearest ViewPager2 above it. Each intercepted
 * event goes to updateParentIntercept, which records the down point and then, on moves, sets the
 * parent's disallow-intercept flag by comparing the drag axis with the pager's axis. It never
 * intercepts by itself; super decides that.
 */
package com.bralerix.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

import androidx.viewpager2.widget.ViewPager2

import kotlin.math.abs
import kotlin.math.sign

class NestedScrollableHost(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var touchSlop = 0
    private var touchDownX = 0f
    private var touchDownY = 0f

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * Orientation 0 is horizontal and 1 vertical, as in ViewPager2; the direction is the opposite
     * sign of the finger delta, so a drag of +20 px asks whether the child can scroll toward -1.
     */
    private fun canScrollChild(orientation: Int, delta: Float): Boolean {
        val direction = -delta.sign.toInt()
        return when (orientation) {
            0 -> getChild()?.canScrollHorizontally(direction) ?: false
            1 -> getChild()?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    private fun updateParentIntercept(e: MotionEvent) {
        getParentViewPager()?.let {
            val orientation = it.orientation
            if (canScrollChild(orientation, -1f) || canScrollChild(orientation, 1f)) {
                if (e.action == MotionEvent.ACTION_DOWN) {
                    touchDownX = e.x
                    touchDownY = e.y
                    parent.requestDisallowInterceptTouchEvent(true)
                } else if (e.action == MotionEvent.ACTION_MOVE) {
                    val dx = e.x - touchDownX
                    val dy = e.y - touchDownY
                    val isViewPagerHorizontal = orientation == 0

                    // The component along the pager's axis is halved, so with a horizontal pager,
                    // dx 30 and dy 20 give 15 against 20 and the gesture counts as vertical.
                    val scale = if (isViewPagerHorizontal) abs(dx) * 0.5f else abs(dx)
                    val scaleY = if (isViewPagerHorizontal) abs(dy) else abs(dy) * 0.5f

                    if (scale > touchSlop || scaleY > touchSlop) {
                        if (isViewPagerHorizontal == (scaleY > scale)) {
                            parent.requestDisallowInterceptTouchEvent(false)
                        } else {
                            // Along the pager axis the child keeps the gesture while it can still
                            // scroll that way; at its edge the pager may take over.
                            if (canScrollChild(orientation, if (isViewPagerHorizontal) dx else dy)) {
                                parent.requestDisallowInterceptTouchEvent(true)
                            } else {
                                parent.requestDisallowInterceptTouchEvent(false)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun getChild(): View? {
        return if (childCount > 0) getChildAt(0)
        else null
    }

    private fun getParentViewPager(): ViewPager2? {
        var v = parent as? View
        while (v != null && v !is ViewPager2) {
            v = v.parent as? View
        }
        return v as? ViewPager2
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        updateParentIntercept(e)
        return super.onInterceptTouchEvent(e)
    }
}
