package com.kk.wallpaper.pack.view

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.appcompat.widget.AppCompatImageView

/** A still background: the image file fills the view. */
class ImageBackgroundView(context: Context) : AppCompatImageView(context) {
    fun setData(uri: Uri) {
        scaleType = ScaleType.CENTER_CROP
        setImageBitmap(BitmapFactory.decodeFile(uri.path))
    }
}
