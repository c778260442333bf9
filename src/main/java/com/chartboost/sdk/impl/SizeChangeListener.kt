/*
 * Callback that receives a new width and height when a size change is reported.
 */
package com.chartboost.sdk.impl

internal interface SizeChangeListener {
    fun onSizeChanged(width: Int, height: Int)
}
