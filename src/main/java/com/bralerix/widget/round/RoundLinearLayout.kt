/*
 * Rounds a LinearLayout's corners by drawing its children into an off-screen layer and then
 * letting RoundCornerHelper draw the corners over that layer. The helper is built from the XML
 * attributes and owns the radii; every corner setter here only forwards to it.
 */
package com.bralerix.widget.round

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.LinearLayout

import sl.RoundCornerHelper

class RoundLinearLayout : LinearLayout {
    private val cornerHelper: RoundCornerHelper
    private val paint: Paint

    /**
     * 获取/设置圆角半径
     */
    var allRadius: Float = 0f

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(mContext: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(mContext, attrs, defStyleAttr) {
        cornerHelper = RoundCornerHelper(mContext, attrs, this)
        paint = Paint()
        // A plain Paint with no transfer mode; it serves only as the saveLayer paint.
        paint.setXfermode(null)
        // allRadius is copied from the helper once here; the setters below change the helper only,
        // not this field.
        allRadius = cornerHelper.getAllRadius()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // 圆角实现使用离屏绘制
        canvas.saveLayer(
            RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat()),
            paint,
            Canvas.ALL_SAVE_FLAG
        )
        // Children must draw into the layer before the helper, so the corners end up on top of
        // them; swapping the two calls would let children paint over the corners.
        super.dispatchDraw(canvas)
        // 圆角层绘制
        cornerHelper.drawCorners(canvas)
    }

    /**
     * @param allRadius 四角的圆角半径
     */
    fun setAllDiagonal(allRadius: Float) {
        // Forwards only; this class issues no invalidate or requestLayout after any corner setter.
        cornerHelper.setAllDiagonal(allRadius)
    }

    /**
     * @param bottomDiagonal 底部边角的圆角半径
     */
    fun setBottomDiagonal(bottomDiagonal: Float) {
        cornerHelper.setBottomDiagonal(bottomDiagonal)
    }

    /**
     * @param setDrawBottomLeft 左下角的圆角半径
     */
    fun setDrawBottomLeft(setDrawBottomLeft: Float) {
        cornerHelper.setDrawBottomLeft(setDrawBottomLeft)
    }

    /**
     * @param setDrawBottomRight 右下角的圆角半径
     */
    fun setDrawBottomRight(setDrawBottomRight: Float) {
        cornerHelper.setDrawBottomRight(setDrawBottomRight)
    }

    /**
     * @param setDrawTopLeft 左上角的圆角半径
     */
    fun setDrawTopLeft(setDrawTopLeft: Float) {
        cornerHelper.setDrawTopLeft(setDrawTopLeft)
    }

    /**
     * @param setDrawTopRight 右上角的圆角半径
     */
    fun setDrawTopRight(setDrawTopRight: Float) {
        cornerHelper.setDrawTopRight(setDrawTopRight)
    }

    /**
     * @param leftDiagonal 左边边角的圆角半径
     */
    fun setLeftDiagonal(leftDiagonal: Float) {
        cornerHelper.setLeftDiagonal(leftDiagonal)
    }

    /**
     * @param rightDiagonal 右边边角的圆角半径
     */
    fun setRightDiagonal(rightDiagonal: Float) {
        cornerHelper.setRightDiagonal(rightDiagonal)
    }

    /**
     * @param topDiagonal 顶部边角的圆角半径
     */
    fun setTopDiagonal(topDiagonal: Float) {
        cornerHelper.setTopDiagonal(topDiagonal)
    }
}
