package common

import android.content.res.Resources
import android.util.TypedValue

/** This many dp in pixels. */
fun Int.dp(): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem().displayMetrics)

/** The screen's width in pixels. */
fun screenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels
