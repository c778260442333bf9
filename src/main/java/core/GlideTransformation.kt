/*
 * A Glide transformation that rounds an image's corners to a fixed radius in pixels. The radius
 * feeds the disk cache key, equality and hash, so images rounded with different radii are cached
 * apart.
 */
package core

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Rounds the corners of a loaded image by radius px.
 */
class GlideTransformation(private val radius: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, radius)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The radius is spliced into the key text, so radius 8 gives "core.GlideTransformation8".
        messageDigest.update("core.GlideTransformation$radius".toByteArray())
    }

    override fun equals(other: Any?): Boolean = other is GlideTransformation && other.radius == radius

    override fun hashCode(): Int = radius
}
