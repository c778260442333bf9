/*
 * A Glide listener on a bitmap load. Returning true from either callback tells Glide the event is
 * handled, so the target is left untouched. Both callbacks return true whenever
 * LoginChecker.isActive reports false for this context.
 */
package image

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import util.system.LoginChecker

/**
 * A group icon's load: the icon is not set once the screen is closing.
 */
class IconLoadListener(private val context: Context) : RequestListener<Bitmap> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean) =
        !LoginChecker.isActive(context)

    override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource,
                                 isFirstResource: Boolean) = !LoginChecker.isActive(context)
}
