package com.kk.parallax3d.model

import android.graphics.Bitmap

/** One layer of a parallax wallpaper: its picture and how far it moves with the tilt (x, y). */
data class BitmapElement(val bitmap: Bitmap, val tx: Float, val ty: Float)
