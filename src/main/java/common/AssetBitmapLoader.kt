/*
 * Decodes a bitmap from an app asset, closing the stream through use even when decoding throws.
 */
package common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

object AssetBitmapLoader {

    fun load(context: Context, assetPath: String): Bitmap =
        context.assets.open(assetPath).use { BitmapFactory.decodeStream(it) }
}
