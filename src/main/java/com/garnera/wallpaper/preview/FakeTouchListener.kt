/*
 * Lets a host receive the synthetic motion events that the preview guide produces.
 */
package com.garnera.wallpaper.preview

import android.view.MotionEvent

interface FakeTouchListener {

    fun onFakeTouchEvent(event: MotionEvent)
}
