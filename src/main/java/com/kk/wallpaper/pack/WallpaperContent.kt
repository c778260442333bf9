package com.kk.wallpaper.pack

import android.net.Uri
import com.kk.parallax3d.model.Parallax
import com.wallo.jbox2d.BoxElements

/** The live background of a wallpaper pack, from its downloaded files: one of image, video, parallax or gravity. */
class WallpaperContent(
    val imageUri: Uri? = null,
    val videoUri: Uri? = null,
    val parallax: Parallax? = null,
    val boxElements: BoxElements? = null
)
