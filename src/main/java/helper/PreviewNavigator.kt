/*
 * Builds the intent for the wallpaper preview screen by handing the context, item and source tag
 * to Mot3DRepository.
 */
package helper

import android.content.Context
import android.content.Intent
import com.garnera.wallpaper.model.MotWallpaperItem
import mot.wallpaper.repository.Mot3DRepository

/** The screen that previews a wallpaper. */
object PreviewNavigator {
    fun createPreviewIntent(context: Context, item: MotWallpaperItem, sourceFrom: String): Intent =
        Mot3DRepository.createPreviewIntent(context, item, sourceFrom)
}
