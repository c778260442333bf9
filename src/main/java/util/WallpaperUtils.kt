package util

import android.app.WallpaperInfo
import android.app.WallpaperManager
import android.content.Context

object WallpaperUtils {
    /** The live wallpaper in use, or null for a still one. */
    fun getWallpaperInfo(context: Context): WallpaperInfo? = WallpaperManager.getInstance(context).wallpaperInfo
}
