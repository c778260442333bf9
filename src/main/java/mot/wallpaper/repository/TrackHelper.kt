package mot.wallpaper.repository

import android.util.Log
import com.garnera.wallpaper.model.MotWallpaperItem

/** Reports of the 3D wallpaper screens; analytics can't be had here, so they go to the log. */
object TrackHelper {
    private const val TAG = "Mot3DTrack"

    fun reportPageShow(category: String) {
        Log.i(TAG, "page_show category=$category")
    }

    fun reportItemClick(item: MotWallpaperItem, category: String) {
        Log.i(TAG, "item_click key=${item.key} category=$category")
    }
}
