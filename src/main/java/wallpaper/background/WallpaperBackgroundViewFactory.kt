/*
 * Picks the background view for a WallpaperContent by the first source that is present, in a fixed
 * order: image, video, parallax, then box elements. oldView is reused when it is already the
 * matching class; otherwise a new view is created. It returns null when no source applies. The
 * caller can compare the result with oldView to tell whether the view must be swapped.
 */
package wallpaper.background

import android.content.Context
import android.view.View

import wallpaperfeature.BackgroundFeatures

import com.kk.wallpaper.pack.WallpaperContent
import com.kk.wallpaper.pack.view.GravityBackgroundView
import com.kk.wallpaper.pack.view.ImageBackgroundView
import com.kk.wallpaper.pack.view.ParallaxBackgroundView
import com.kk.wallpaper.pack.view.VideoBackgroundView

fun WallpaperContent.createBackgroundView(context: Context, oldView: View?, viewScale: Float): View? {
    return if (imageUri != null) {
        // A reused view gets setData again with the new uri.
        val view = if (oldView is ImageBackgroundView) oldView else ImageBackgroundView(context)
        view.setData(imageUri)
        view
    } else if (videoUri != null) {
        val view = if (oldView is VideoBackgroundView) oldView else VideoBackgroundView(context)
        view.setData(videoUri)
        view
    } else if (parallax != null && BackgroundFeatures.parallaxSupport.isSupported(context)) {
        val view = if (oldView is ParallaxBackgroundView) oldView else ParallaxBackgroundView(context)
        view.setData(parallax)
        view
    } else if (boxElements != null) {
        val view = if (oldView is GravityBackgroundView) oldView else GravityBackgroundView(context)
        // viewScale is applied only to the gravity view.
        view.setViewScale(viewScale)
        view.setData(boxElements)
        view
    } else {
        null
    }
}
