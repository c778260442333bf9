package com.kk.wallpaper.pack.view

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import com.wallo.jbox2d.BoxElements

/** A gravity background: the bodies (image files) lie side by side on the floor, sized by the view scale. */
class GravityBackgroundView(context: Context) : LinearLayout(context) {

    private var viewScale = 1f

    init {
        gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
    }

    fun setViewScale(scale: Float) {
        viewScale = scale
    }

    fun setData(elements: BoxElements) {
        removeAllViews()
        elements.elements.orEmpty().forEach { body ->
            val bitmap = BitmapFactory.decodeFile(Uri.parse(body.url).path) ?: return@forEach
            addView(ImageView(context).apply { setImageBitmap(bitmap) },
                LayoutParams((bitmap.width * viewScale).toInt(), (bitmap.height * viewScale).toInt()))
        }
    }
}
