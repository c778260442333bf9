package com.bralerix.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout

/** A button-like row whose icon and text sit together in its centre. */
class CenterTextLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    init {
        gravity = Gravity.CENTER
    }
}
