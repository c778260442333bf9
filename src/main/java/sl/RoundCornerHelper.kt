/*
 * Keeps four corner radii, all set from the roundRadius attribute at construction. drawCorners
 * must run after the view's content is drawn, because the CLEAR paint only erases pixels that are
 * already there. Every setter goes through set, which replaces all four radii and invalidates the
 * view so the next draw uses them.
 */
package sl

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * Rounds the corners of a view that draws into its own layer: drawCorners clears everything
 * outside the rounded outline. The radius comes from the roundRadius attribute; each setter
 * changes some corners and redraws the view.
 */
class RoundCornerHelper(context: Context?, attrs: AttributeSet?, private val view: View) {
    private var topLeft = 0f
    private var topRight = 0f
    private var bottomRight = 0f
    private var bottomLeft = 0f
    private val path = Path()
    private val rect = RectF()
    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    /**
     * Without a context all radii stay 0, so drawCorners clears nothing inside the view's bounds.
     */
    init {
        if (context != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerLayout)
            val radius = a.getDimension(R.styleable.RoundCornerLayout_roundRadius, 0f)
            a.recycle()
            topLeft = radius
            topRight = radius
            bottomRight = radius
            bottomLeft = radius
        }
    }

    /**
     * Returns only the top-left radius, which matches the other corners only after the attribute
     * was applied or setAllDiagonal was called.
     */
    fun getAllRadius(): Float = topLeft

    fun drawCorners(canvas: Canvas) {
        rect.set(0f, 0f, view.width.toFloat(), view.height.toFloat())
        path.reset()
        // The array holds an x and a y radius for each corner, clockwise from top-left. For
        // example, radius 8 on every corner gives eight 8s and circular corners.
        path.addRoundRect(
            rect,
            floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft),
            Path.Direction.CW
        )
        // With the inverse fill, drawPath covers everything outside the rounded rectangle, and the
        // clearing paint makes that area transparent.
        path.fillType = Path.FillType.INVERSE_WINDING
        canvas.drawPath(path, clearPaint)
    }

    fun setAllDiagonal(radius: Float) = set(radius, radius, radius, radius)

    fun setTopDiagonal(radius: Float) = set(radius, radius, bottomRight, bottomLeft)

    fun setBottomDiagonal(radius: Float) = set(topLeft, topRight, radius, radius)

    /**
     * These Diagonal setters change the two corners on one side, not two opposite corners. For
     * example, left sets top-left and bottom-left.
     */
    fun setLeftDiagonal(radius: Float) = set(radius, topRight, bottomRight, radius)

    fun setRightDiagonal(radius: Float) = set(topLeft, radius, radius, bottomLeft)

    fun setDrawTopLeft(radius: Float) = set(radius, topRight, bottomRight, bottomLeft)

    fun setDrawTopRight(radius: Float) = set(topLeft, radius, bottomRight, bottomLeft)

    fun setDrawBottomRight(radius: Float) = set(topLeft, topRight, radius, bottomLeft)

    fun setDrawBottomLeft(radius: Float) = set(topLeft, topRight, bottomRight, radius)

    private fun set(tl: Float, tr: Float, br: Float, bl: Float) {
        topLeft = tl
        topRight = tr
        bottomRight = br
        bottomLeft = bl
        view.invalidate()
    }
}
