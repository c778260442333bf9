/*
 * Keeps the card's width-to-height ratio when exactly one side of the measure spec is EXACTLY,
 * deriving the other side from it; a ratio of 0, the default for the first styleable attribute,
 * leaves measuring to CardView unchanged.
 */
package com.bralerix.widget

import android.content.Context
import android.util.AttributeSet

import androidx.cardview.widget.CardView

import com.synovik.inputmethod.R

class RatioCardView : CardView {

    var ratio = 0f
        set(value) {
            // Relayout only when the value actually changes.
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
        : super(context, attrs, defStyleAttr) {
        context.obtainStyledAttributes(attrs, R.styleable.RatioCardView).run {
            ratio = getFloat(0, 0f)
            recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Despite their names these two hold measure modes, not sizes.
        val widthSize = MeasureSpec.getMode(widthMeasureSpec)
        val heightSize = MeasureSpec.getMode(heightMeasureSpec)

        val width = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        val height = MeasureSpec.getSize(heightMeasureSpec) - paddingTop - paddingBottom

        val r = this.ratio

        if (widthSize == MeasureSpec.EXACTLY && heightSize != MeasureSpec.EXACTLY && r != 0f) {
            // Padding is removed before dividing and added back after; a 500 px exact width with
            // ratio 1.6 gives 312.5, rounded half up to 313.
            val vh = (width / r + 0.5f).toInt() + paddingTop + paddingBottom
            val hms = MeasureSpec.makeMeasureSpec(vh, MeasureSpec.EXACTLY)
            super.onMeasure(widthMeasureSpec, hms)
            return
        }
        if (widthSize != MeasureSpec.EXACTLY && heightSize == MeasureSpec.EXACTLY && r != 0f) {
            val vw = (height * r + 0.5f).toInt() + paddingLeft + paddingRight
            val wms = MeasureSpec.makeMeasureSpec(vw, MeasureSpec.EXACTLY)
            super.onMeasure(wms, heightMeasureSpec)
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
