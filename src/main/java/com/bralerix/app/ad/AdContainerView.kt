package com.bralerix.app.ad

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The frame a placement puts its native ad into. */
class AdContainerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
