/*
 * Gives every instance the same fixed card look, set in code.
 */
package com.bralerix.widget.round

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

import androidx.cardview.widget.CardView

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * A [CardView] with a white background, no elevation and rounded corners.
 */
class StandCardView @JvmOverloads constructor(
    mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(mContext, attrs, defStyleAttr) {

    private val mContext: Context = mContext

    /**
     * Runs after CardView's constructor has read the XML attributes, so these four values
     * overwrite any set there; the radius comes from the dp_8 dimension in whole pixels.
     */
    init {
        setCardBackgroundColor(Color.WHITE)
        cardElevation = 0f
        radius = resources.getDimensionPixelSize(R.dimen.dp_8).toFloat()
        preventCornerOverlap = false
    }
}
